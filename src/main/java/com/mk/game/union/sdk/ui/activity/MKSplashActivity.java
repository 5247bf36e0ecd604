/*
 * Shows a splash made of asset images, then lets the user into the game's main activity only once
 * an agreement flag is stored. onCreate loads the images, reads the main activity's class name
 * from manifest metadata, and schedules onSplashTimeOut after the total image time.
 * onSplashTimeOut then either launches the main activity or shows AgreementDialog. Agreeing stores
 * the flag and launches; rejecting ends the process.
 */
package com.mk.game.union.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ScreenUtil;
import com.mk.game.union.sdk.common.utils_business.cache.SharePreferencesCache;
import com.mk.game.union.sdk.ui.dialog.AgreementDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 启动画面界面，支持加载多张图片。
 */
public class MKSplashActivity extends Activity {

    /**
     * Fully qualified class name from the MONKEY_UNION_MAIN_ACTIVITY metadata. onCreate throws if
     * it is missing, and startMainActivity loads it with Class.forName.
     */
    private String mMainActivityClassName;
    /**
     * Frames and their durations in milliseconds, filled by initFromAsset as parallel lists that
     * share each index.
     */
    private ArrayList<Drawable> mListImages;
    private ArrayList<Integer> mListDurations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从资产文件中加载启动画面并显示
        int timeout = initFromAsset();

        // 全面屏幕适配
        ScreenUtil.adapterCutFullScreen(this);

        // 启动主活动信息
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                mMainActivityClassName = app.metaData.getString("MONKEY_UNION_MAIN_ACTIVITY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MKULogUtil.e("MKSplashActivity failure to get activity");
        } catch (Exception e) {
        }

        // This throws inside onCreate, so a missing metadata entry or a failed lookup crashes the
        // splash before anything is shown.
        if (mMainActivityClassName == null) {
            throw new RuntimeException("fail to get the main activity meta data");
        }

        // 显示启动画面
        if (timeout > 0) {
            MKULogUtil.d("after setting the splash activity");
            // Each loaded image adds 2000 ms, so a positive timeout means this list is not empty.
            if (mListImages.size() > 0) {
                AnimationDrawable frameAnimation = new AnimationDrawable();
                // One-shot playback stops on the last frame, which stays visible until the delayed
                // callback fires.
                frameAnimation.setOneShot(true);
                for (int i = 0; i < mListImages.size(); i++) {
                    int duration = mListDurations.get(i);
                    frameAnimation.addFrame(mListImages.get(i), duration);
                }
                if (frameAnimation.getNumberOfFrames() > 0) {
                    ImageView displayView = new ImageView(this);
                    displayView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setContentView(displayView);

                    displayView.setImageDrawable(frameAnimation);
                    View view = displayView.getRootView();
                    view.setBackgroundColor(this.getResources().getColor(android.R.color.white));
                    frameAnimation.start();
                }

                // The delay runs one millisecond past the animation: three images give 6000 ms of
                // frames and a 6001 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSplashTimeOut();
                    }
                }, timeout + 1);
            }
        } else {
            // With no images the callback still goes through the handler, so it runs after
            // onCreate returns rather than inside it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashTimeOut();
                }
            }, 0);
        }
    }


    private void onSplashTimeOut() {
        // onClickAgree writes the same key, so after one agreement later launches skip the dialog.
        boolean isAgreePermission = SharePreferencesCache.getBoolean("IS_AGREE_PERMISSION");
        if (!isAgreePermission) {
            showAgreementDialog();
        } else {
            startMainActivity();
        }
    }

    /**
     * 显示协议弹框
     */
    private void showAgreementDialog() {
        AgreementDialog dialog = AgreementDialog.createAgreementDialog(this,
                new AgreementDialog.AgreementDialogListener() {
                    @Override
                    public void onClickReject() {
                        finish();
                        // Rejecting ends the app: the splash finishes, then the process is killed
                        // and the VM exits.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onClickAgree() {
                        SharePreferencesCache.putBoolean("IS_AGREE_PERMISSION", true);
                        startMainActivity();
                    }
                });

        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        try {
            // If the class is not found, nothing is started and the splash stays.
            Class<?> mainActivityClass = Class.forName(mMainActivityClassName);
            intent.setClass(getApplicationContext(), mainActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the main activity
        // does not return here.
        finish();
    }

    /**
     * Loads monkey/splash_image_0.png, then _1, _2 and so on, until the first index that cannot be
     * opened, and counts 2000 ms per image. With files 0, 1 and 3, only 0 and 1 load and the
     * result is 4000.
     */
    private int initFromAsset() {
        int timeout = 0;
        mListImages = new ArrayList<>();
        mListDurations = new ArrayList<>();
        try {
            int index = 0;
            while (true) {
                String imageName = String.format("monkey/splash_image_%d.png", index);
                InputStream inputStream = getAssets().open(imageName);
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                mListImages.add(drawable);
                mListDurations.add(2000);
                index++;
                timeout += 2000;
            }
        } catch (IOException e) {
            // 没有更多图片，保留已累计的时长
        } catch (Exception e) {
            // 不崩溃
            e.printStackTrace();
            MKULogUtil.e("Fail to load splash image: " + e.getMessage());
            // Any other error gives a timeout of 0, so onCreate skips the animation and moves on
            // at once, even if some images were already loaded.
            timeout = 0;
        }
        return timeout;
    }
}
