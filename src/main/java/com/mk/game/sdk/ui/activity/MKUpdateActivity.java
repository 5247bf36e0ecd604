/*
 * Shows an in-app update dialog for the download URL and force flag passed in the launch extras,
 * and either installs a cached APK or downloads a new one. onCreate sizes the window, fills in the
 * labels and decides from shared preferences whether a usable APK already exists for this URL. The
 * download button either installs that file or runs startDownload on a new thread, whose listeners
 * drive the progress bar and button and record the finished file. apkPath, apkReady and
 * downloadTaskId are shared between the click handler, the download listeners, dismissUpgrade and
 * onDestroy. When forceUpgrade is set, the close icon is hidden and the back key is swallowed.
 */
package com.mk.game.sdk.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mk.game.download.DownloadHelper;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import androidx.core.content.ContextCompat;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.SharedPrefUtil;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.lib.core.widget.AutoWrapTextView;
import com.mk.game.lib.downloader.DownloadError;
import com.mk.game.lib.downloader.OnCancelListener;
import com.mk.game.lib.downloader.OnDownloadListener;
import com.mk.game.lib.downloader.OnProgressListener;
import com.mk.game.lib.downloader.OnStartOrResumeListener;
import com.mk.game.lib.downloader.Progress;
import com.mk.game.lib.downloader.Status;
import com.mk.game.lib.downloader.core.DownloadCore;
import com.mk.game.lib.downloader.request.DownloadRequestBuilder;
import com.mk.game.sdk.manager.ModuleManager;

import java.io.File;
import java.util.Locale;

public class MKUpdateActivity extends Activity {
    public static final int DEFAULT_VALUE;
    private ViewGroup rootView;
    private TextView oldPackageInfoView;
    private AutoWrapTextView downloadUrlView;
    private Button copyUrlButton;
    Button downloadButton;
    private TextView upgradeTipsView;
    private ImageView closeView;
    ProgressBar progressBar;
    LinearLayout progressLayout;
    TextView progressTipsView;
    String downloadUrl;
    /**
     * Id returned when the download starts. onDestroy and dismissUpgrade use it to query the
     * download's status and cancel it. It stays 0 until a download has been started.
     */
    private int downloadTaskId;
    /**
     * Read from the FORCE_UPGRADE extra. It keeps the dialog open after a download, hides the
     * close icon, blocks the back key and skips dismissUpgrade's bookkeeping.
     */
    boolean forceUpgrade = false;
    String apkPath = "";
    /**
     * True only when apkPath points at a finished download. The download button checks it to
     * choose between installing and downloading.
     */
    boolean apkReady = false;

    static {
        DEFAULT_VALUE = 0;
    }

    static void startDownload(final MKUpdateActivity activity) {
        String fileName = UiResUtils.getString(activity, "app_name") + ".apk";
        String directory;
        // Uses the first app-specific external files directory when external storage is mounted,
        // and falls back to internal app storage otherwise.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            directory = ContextCompat.getExternalFilesDirs(activity.getApplicationContext(), null)[0].getAbsolutePath();
        } else {
            directory = activity.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        // Set before the download starts because the completion listener installs and persists
        // this exact path.
        activity.apkPath = String.format("%s/%s", directory, fileName);
        // remove an older apk with the same name before downloading again
        if (CommonUtil.fileExists(activity.apkPath)) {
            String oldApkPath = activity.apkPath;
            if (!TextUtils.isEmpty(oldApkPath)) {
                CommonUtil.deleteRecursively(new File(oldApkPath));
            }
        }
        // The request is built with its listeners chained on, and start() returns the task id that
        // later status checks and cancellation rely on.
        activity.downloadTaskId = new DownloadRequestBuilder(activity.downloadUrl, directory, fileName).build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                activity.downloadButton.setVisibility(View.GONE);
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(0);
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                activity.apkReady = false;
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {

                // The byte count is multiplied before dividing, so integer division keeps the
                // percent. For example, 5242880 of 20971520 bytes gives 524288000 / 20971520 = 25.
                long percent = progress.currentBytes * 100 / progress.totalBytes;
                activity.progressTipsView.setText(activity.formatProgress(progress.currentBytes, progress.totalBytes));
                activity.progressBar.setProgress((int) percent);
            }
        }).start(new OnDownloadListener() {

            @Override
            public void onDownloadComplete() {
                // Persists the file path and its source URL so that a later onCreate with the same
                // URL can reuse the file instead of downloading it again.
                ToastUtil.getInstance().show(activity, "下载完成，正在安装");
                CommonUtil.installApk(activity, Uri.parse(activity.apkPath));

                SharedPrefUtil.put("exist_apk_file", activity.apkPath);
                SharedPrefUtil.put("exist_apk_url", activity.downloadUrl);
                activity.apkReady = true;
                // A normal update closes the dialog after launching the installer. A forced update
                // stays open with the button switched to install mode, and because apkReady is now
                // true, the next click reinstalls.
                if (!activity.forceUpgrade) {
                    activity.finish();
                } else {
                    activity.downloadButton.setVisibility(View.VISIBLE);
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.downloadButton.setText("安装最新版本");

                }

            }

            @Override
            public void onError(DownloadError error) {
                // Resets the button so that the next click, with apkReady false, starts a new
                // download.
                activity.apkReady = false;
                ToastUtil.getInstance().show(activity, "下载失败，请重新下载");
                activity.downloadButton.setText("重新下载");
                activity.downloadButton.setVisibility(View.VISIBLE);
                activity.progressLayout.setVisibility(View.GONE);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ModuleManager.isInitialized()) {
            finish();
        }
        // Stops a touch outside the dialog-styled window from finishing it.
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            downloadUrl = bundle.getString("DOWNLOAD_URL");
            forceUpgrade = bundle.getBoolean("FORCE_UPGRADE");
        }
        // The configuration must be loaded before getValue(31) is read further down.
        ConfigWrapper.getInstance().loadConfig(this);

        rootView = (ViewGroup) LayoutInflater.from(this).inflate(UiResUtils.getLayoutId(this, "monkey_activity_update"), null);
        setContentView(rootView);

        Configuration config = this.getResources().getConfiguration();
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int defaultWidth = DensityUtil.dpToPx(this, 320);
        // Portrait width is the smaller of 320dp and the screen width minus 6%. For example, a
        // 600px screen at 2x density gives a default of 640px and a delta of 36, so 564px is used.
        // A 1080px screen at 3x gives min(960, 1016) = 960px. Landscape always uses the 320dp
        // width.
        int widthDelta = (int) ((float) screenWidth * 0.06f);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams(defaultWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            params.width = defaultWidth;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            int dialogWidth = screenWidth - widthDelta > defaultWidth ? defaultWidth : screenWidth - widthDelta;
            if (params == null) {
                params = new WindowManager.LayoutParams(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = dialogWidth;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            }
            this.getWindow().setAttributes(params);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        oldPackageInfoView = (TextView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_tv_old_package_info"));
        downloadUrlView = (AutoWrapTextView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_tv_download_url"));
        copyUrlButton = (Button) rootView.findViewById(UiResUtils.getIdId(this, "monkey_btn_copy_download_url"));
        downloadButton = (Button) rootView.findViewById(UiResUtils.getIdId(this, "monkey_btn_download"));
        upgradeTipsView = (TextView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_tv_upgrade_tips"));
        closeView = (ImageView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_iv_close"));
        progressBar = (ProgressBar) rootView.findViewById(UiResUtils.getIdId(this, "monkey_pb_download"));
        progressLayout = (LinearLayout) rootView.findViewById(UiResUtils.getIdId(this, "monkey_ll_progress"));
        progressTipsView = (TextView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_tv_download_progress_tips"));
        // The layout's label text serves as a prefix, followed by versionName.suffix.code from
        // HardwareWrapper.
        String oldInfoForSpace = oldPackageInfoView.getText().toString();
        String oldInfoForDynamic = String.format("%s%s.%s.%s", oldInfoForSpace, HardwareWrapper.getInstance().getVersionName(), HardwareWrapper.getInstance().getVersionSuffix(), HardwareWrapper.getInstance().getVersionCode(this));
        oldPackageInfoView.setText(oldInfoForDynamic);
        downloadUrlView.setText(downloadUrl);
        // The configured text for key 31 is appended after the layout's own tips label.
        String tips = ConfigWrapper.getInstance().getValue(31);
        tips = String.format("%s%s", upgradeTipsView.getText().toString(), tips);
        upgradeTipsView.setText(tips);
        // Hiding the close icon, together with onKeyDown swallowing the back key, leaves a forced
        // update with no way to dismiss the dialog.
        if (forceUpgrade) {
            closeView.setVisibility(View.GONE);
        }
        // A cached apk counts only for the URL it was downloaded from; a newer update downloads anew.
        apkPath = TextUtils.equals(downloadUrl, SharedPrefUtil.getString("exist_apk_url", "")) ? SharedPrefUtil.getString("exist_apk_file", "") : "";
        // The button text and apkReady are set from whether the cached path exists, and the click
        // handler branches on these.
        Log.d("MKGameSDK", "cache apk file exist:" + CommonUtil.fileExists(apkPath));
        if (CommonUtil.fileExists(apkPath)) {
            Log.d("MKGameSDK", "文件已缓存，直接安装");
            downloadButton.setText("安装最新版本");
            apkReady = true;
        } else {
            Log.d("MKGameSDK", "需要下载最新版");
            apkReady = false;
            downloadButton.setText("下载最新版本");
        }


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissUpgrade records the dismissal before finish, so the preference write and
                // any download cancellation happen first.
                dismissUpgrade();
                finish();
            }
        });

        copyUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = MKUpdateActivity.this.downloadUrl;
                // Copies the URL as plain text with no label, so the user can open it elsewhere.
                ClipboardManager clipboardManager = (ClipboardManager) MKUpdateActivity.this.getApplicationContext().getSystemService("clipboard");
                ClipData clipData = ClipData.newPlainText(null, content);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.getInstance().show(MKUpdateActivity.this, "下载链接已复制");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks are needed: apkReady says a download finished, and the existence
                // check catches a file removed since then. Otherwise a new download starts on a
                // background thread.
                if (apkReady && CommonUtil.fileExists(MKUpdateActivity.this.apkPath)) {
                    CommonUtil.installApk(MKUpdateActivity.this, Uri.parse(MKUpdateActivity.this.apkPath));
                    // Clears the stored path after installing from the cache, so a later onCreate
                    // finds no stored path for this file.
                    SharedPrefUtil.remove("exist_apk_file");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MKUpdateActivity.startDownload(MKUpdateActivity.this);
                        }
                    }).start();

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only a running download is cancelled, after which DownloadCore is released.
        if (Status.RUNNING == DownloadHelper.getInstance().getStatus(downloadTaskId)) {
            DownloadHelper.getInstance().cancel(downloadTaskId);
            DownloadCore.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key, so a forced update cannot be closed this way.
        if (forceUpgrade && KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A non-forced back press records the dismissal first and then falls through to the
            // default handling.
            dismissUpgrade();
        }
        return super.onKeyDown(keyCode, event);
    }

    public String formatProgress(long completeSize, long totalSize) {

        return formatSize(completeSize) + "/" + formatSize(totalSize);
    }

    private String formatSize(long bytes) {
        // Converts with binary megabytes, so 1572864 bytes prints as 1.50Mb. Locale.ENGLISH keeps
        // the decimal separator a dot.
        double megabytes = (double) bytes / (1024.0 * 1024.0);
        return String.format(Locale.ENGLISH, "%.2fMb", megabytes);
    }

    final void dismissUpgrade() {
        // Forced updates record nothing and keep downloading. Otherwise, the flag and the MD5 of
        // the URL are stored, which ties the dismissal to this specific URL, and any running
        // download is cancelled.
        if (!forceUpgrade) {
            SharedPrefUtil.put("IS_NO_LONGER_UPGRADE_TIPS", Boolean.TRUE);
            SharedPrefUtil.put("MD5_UPGRADE_URL", CommonUtil.md5(downloadUrl));
            if (Status.RUNNING == DownloadHelper.getInstance().getStatus(downloadTaskId)) {
                DownloadHelper.getInstance().cancel(downloadTaskId);
            }
        }
    }
}
