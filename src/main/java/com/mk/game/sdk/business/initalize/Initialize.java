/*
 * Runs SDK start-up for a game activity: the constructor records the activity and shared context,
 * then a permission step decides when device and network initialization runs. That step either
 * shows a permission dialog and continues when it is dismissed, requests permissions and continues
 * when they are done, or continues at once. Each path ends in runInitOnMainThread, which brings
 * initDevice onto the main thread. initDevice records screen size and starts two background tasks,
 * one for reporting config and one for the initialize request, whose result returns through
 * UIHandler as a published success or failure event.
 */
package com.mk.game.sdk.business.initalize;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.utils.ExecutorUtil;
import com.mk.game.lib.core.utils.Hardware;
import com.mk.game.sdk.helper.EventInfoHelper;
import com.mk.game.sdk.helper.InitializeHelper;
import com.mk.game.sdk.helper.ReportStatisticsConfigHelper;
import com.mk.game.sdk.helper.UpgradeHelper;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.manager.PermissionManager;
import com.mk.game.sdk.manager.ReportManager;
import com.mk.game.sdk.network.response.InitializeResponse;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.ui.dialogfragment.PermissionDialogFragment;
import com.mk.game.i.VerificationManager;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * SDK 初始化流程
 */
public class Initialize {
    /**
     * Bound to the main looper, so initialize results reported from worker threads are published
     * on the UI thread.
     */
    UIHandler uiHandler;

    public Initialize(final Activity activity) {
        GameActivityHelper.getInstance().setActivity(activity);
        // The application context is attached only once; later instances reuse the one already
        // set.
        if (ModuleManager.getContext() == null) {
            ModuleManager.attachBaseContext(activity.getApplicationContext());
        }

        // Created before checkPermissionsAndInit, because the initialize callbacks send their
        // results to this handler.
        uiHandler = new UIHandler(this);

        HardwareWrapper.getInstance();

        CommonUtil.initDownloader(activity.getApplicationContext());

        checkPermissionsAndInit(activity);
    }


    private void initDevice(final Activity activity) {
        Log.i("MKGameSDK", "init");
        // The OAID fetch is asynchronous, and event 8 is reported only from its success callback.
        HardwareWrapper.getInstance().fetchOaid(activity, new HardwareWrapper.OnOAIDSuccessListener() {
            @Override
            public void onSuccess(String oaid) {
                EventInfoHelper.getInstance().reportEvent(activity, 8);
            }
        });

        if (activity instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = activity.getWindowManager();
            wm.getDefaultDisplay().getMetrics(dm);
            // Keys 90 and 91 hold the screen width and height in pixels as strings, for example
            // 1080 becomes "1080".
            HardwareWrapper.getInstance().put(90, dm.widthPixels + "");
            HardwareWrapper.getInstance().put(91, dm.heightPixels + "");
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            HardwareWrapper.getInstance().put(90, dm.widthPixels + "");
            HardwareWrapper.getInstance().put(91, dm.heightPixels + "");
        }

        // 上报active
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The fetch runs on an executor thread, and the active report is sent only if the
                // fetched config calls needReportActive.
                ReportStatisticsConfigHelper.getInstance().fetchConfig(activity, new ReportStatisticsConfigHelper.OnGetConfigListener() {
                    @Override
                    public void needReportActive() {
                        ReportManager.getInstance().reportActive(activity, new HashMap<String, String>());
                    }
                });
            }
        });

        // 初始化
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {

                // These callbacks may arrive off the main thread, so results go through uiHandler
                // rather than being published here.
                InitializeHelper.getInstance().initialize(new InitializeHelper.IInitializeHelperListener() {
                    @Override
                    public void onInitializeError(int code, String error) {
                        Log.e("MKGameSDK", "initialize error");
                        // Init state 0 marks failure. Message what 1 carries the error code in
                        // arg1 and the error text in obj.
                        ModuleManager.setInitState(0);
                        Message msg = uiHandler.obtainMessage(1, code, code, error);
                        uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onInitializeFinish(InitializeResponse initializeResponse) {
                        Log.d("MKGameSDK", "Initialize complete");
                        // Init state 2 marks success. The openWechatLogin and csQq values are then
                        // stored under config keys 18 and 31.
                        ModuleManager.setInitState(2);

                        String openWechatLogin = initializeResponse.getDatas().getOpenWechatLogin();
                        ConfigWrapper.getInstance().putValue(18, openWechatLogin);

                        String csQq = initializeResponse.getDatas().getCsQq();
                        ConfigWrapper.getInstance().putValue(31, csQq);

                        Log.d("MKGameSDK", "init verification sdk");
                        VerificationManager.getInstance().startPlugins(activity);

                        // The success message is sent after the config values are stored and the
                        // verification plugins are started, so event listeners can rely on them.
                        Message msg = uiHandler.obtainMessage(2);
                        uiHandler.sendMessage(msg);

                        // The upgrade check uses the activity currently held by
                        // GameActivityHelper, not necessarily the one passed to this constructor.
                        UpgradeHelper.getInstance().checkUpgrade(GameActivityHelper.getInstance().getActivity());
                    }
                });
                Log.i("MKGameSDK", "initialize thread finished");
            }
        });

    }

    final void runInitOnMainThread(final Activity activity) {
        Log.i("MKGameSDK", "initProxy");
        // Compares the calling thread with the main looper's thread to decide whether initDevice
        // can run directly.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())){
            initDevice(activity);
        } else {
            // From any other thread the work is posted to ModuleManager's main handler and runs
            // later.
            ModuleManager.getMainHandler().post(
                    () -> runDeviceInit(activity));
        }
    }

    private void continueInit(final Activity activity) {
        runInitOnMainThread(activity);
    }

    private void runDeviceInit(Activity activity) {
        initDevice(activity);
    }

    private void checkPermissionsAndInit(final Activity activity) {
        // Both flags are read through Hardware.getBoolean by key and decide which permission path
        // runs.
        boolean applyPermission = Hardware.getBoolean(activity, "MK_IS_OPEN_PERMISSION_APPLY");
        boolean permissionTips = Hardware.getBoolean(activity, "MK_IS_OPEN_PERMISSION_TIPS");
        Log.d("MKGameSDK", "isOpenPermissionApply:" + applyPermission);
        Log.d("MKGameSDK", "isOpenPermissionTips:" + permissionTips);

        // Below KitKat the permission step is skipped entirely and initialization continues at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The tips dialog takes precedence: when both flags are true only the dialog path
            // runs, and init continues on dismiss.
            if (permissionTips) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                dialogFragment.setCancelable(false);
                try {
                    Field mDismissed;
                    // Sets by reflection the private flags that DialogFragment.show() would set,
                    // since the dialog is added through a manual transaction. If a field is
                    // missing, the error is only printed and the flow goes on.
                    mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
                    mDismissed.setAccessible(true);
                    mDismissed.set(dialogFragment, false);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                try {
                    Field mShownByMe;
                    mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
                    mShownByMe.setAccessible(true);
                    mShownByMe.set(dialogFragment, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialogFragment, "PermissionDialogFragment");
                // Allowing state loss keeps the commit from throwing if the activity has already
                // saved its state.
                transaction.commitAllowingStateLoss();
                // Dismissing the dialog is the only trigger for continuing initialization on this
                // path.
                dialogFragment.setOnDismissListener(() -> continueInit(activity));

            } else if (applyPermission){
                PermissionManager.requestPermissions(activity, new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onDone() {
                        runInitOnMainThread(activity);
                    }
                });
            } else {
                Log.w("MKGameSDK", "monkey not allow to apply permission...");
                runInitOnMainThread(activity);
            }
        } else {
            Log.i("MKGameSDK", "skip");
            runInitOnMainThread(activity);
        }
    }

    /**
     * Static nested handler that reaches its Initialize only through the stored reference, and
     * does nothing when that reference is null.
     */
    static class UIHandler extends Handler {

        private Initialize initialize;

        public UIHandler(Initialize initialize) {
            super(Looper.getMainLooper());
            this.initialize = initialize;
        }

        @Override
        public void handleMessage(Message msg) {
            if (initialize != null) {
                // Message what 2 publishes success and 1 publishes failure with arg1 as the code;
                // any other value is ignored.
                switch (msg.what) {
                    case 2: {
                            EventPublisher.instance().publish(SDKEventKey.ON_INIT_SUCCESS, "初始化成功");
                        }
                        break;
                    case 1: {
                        int code = msg.arg1;
                        String error = (String) msg.obj;
                        EventPublisher.instance().publish(SDKEventKey.ON_INIT_FAILED, code, error);
                    }
                    break;
                }
            }

        }
    }
}
