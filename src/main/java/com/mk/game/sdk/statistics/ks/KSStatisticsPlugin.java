/*
 * Forwards game lifecycle and statistics events to TurboAgent and adds nothing beyond a few logs.
 * TurboAgent.init is called only from active(), through ksInit, so any event sent before active()
 * reaches TurboAgent before init has been called. register, login, uploadRoleInfo and purchase
 * first call the base plugin and then read string values from args to choose a TurboAgent event.
 * onResume and onPause pass the context on as an Activity for page tracking.
 */
package com.mk.game.sdk.statistics.ks;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.plugin.statistics.StatisticsPlugin;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.Hardware;

import java.util.HashMap;

public class KSStatisticsPlugin extends StatisticsPlugin implements ProguardInterface {
    public static final String KEY_KS_APP_ID = "KS_APP_ID";
    public static final String KEY_KS_APP_NAME = "KS_APP_NAME";

    /**
     * Matches this process's pid against the running app processes to find its name. It returns
     * null when nothing matches or when the lookup throws, for example a null process list failing
     * inside the loop, because the catch takes every Exception.
     */
    public static String getProcessName(Context context) {
        String currentProcessName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    // The loop has no break, so if more than one entry matched, the last one would
                    // be kept.
                    currentProcessName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcessName;
    }


    /**
     * Runs the SDK setup only in the main process. The app id and name come from the KS_APP_ID and
     * KS_APP_NAME keys read through Hardware.getString, and the channel comes from getChannelId.
     */
    private void ksInit(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // A secondary process named like "pkg:remote" fails this test, and so does a null process
        // name, so a failed lookup skips init instead of throwing.
        if (packageName.equals(processName)) {
            String appId = Hardware.getString(context, KEY_KS_APP_ID);
            String appName = Hardware.getString(context, KEY_KS_APP_NAME);
            String appChannel = getChannelId(context);
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(appChannel)
                    .setEnableDebug(true)
                    .build());

            Log.w("MKGameSDK", "ks appId = " + appId);
            Log.w("MKGameSDK", "ks appName = " + appName);
            // This calls getChannelId again instead of reusing appChannel, so the fallback warning
            // can be logged twice.
            Log.w("MKGameSDK", "ks appChannel = " + getChannelId(context));
            Log.w("MKGameSDK", "ks init");
        }
    }

    @Override
    public String getChannelId(Context context) {
        String channelFromApk = TurboHelper.getChannel(context);
        String channelId;
        if (TextUtils.isEmpty(channelFromApk)) {
            Log.w("MKGameSDK", "ks channel id is null !!!");
            channelId = HardwareWrapper.getInstance().getDefaultChannel();
        } else {
            channelId = channelFromApk;
        }
        return channelId;
    }

    @Override
    public void register(Context context, HashMap<String, String> args) {
        super.register(context, args);
        TurboAgent.onRegister();
        Log.w("MKGameSDK", "ks register");
    }

    @Override
    public void active(Context context, HashMap<String, String> args) {
        super.active(context, args);

        // Init runs before onAppActive in the same call, so the activation event is always sent
        // after setup. When not in the main process, it is sent with no init.
        ksInit(context);

        TurboAgent.onAppActive();

        Log.w("MKGameSDK", "ks active");
    }

    @Override
    public void login(Context context, HashMap<String, String> args) {
        super.login(context, args);

        // "loginDay" must be present and numeric; a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int loginDay = Integer.parseInt(args.get("loginDay"));
        stay(context, loginDay);
    }

    /**
     * loginDay counts from zero, so day N maps to the day N+1 event: 0 gives the 24h event, 6
     * gives the week event, 13 the 14-day event and 29 the 30-day event. Values with no case, such
     * as 7 or 30, report nothing.
     */
    private void stay(Context context, int loginDay) {

        Log.w("MKGameSDK", "ks stay loginDay = " + loginDay);

        switch (loginDay) {
            case 0:
                TurboAgent.on24hStay();
                Log.w("MKGameSDK", "ks on24hStay");
                break;
            case 1:
                TurboAgent.on2dayStay();
                Log.w("MKGameSDK", "ks on2dayStay");
                break;
            case 2:
                TurboAgent.on3dayStay();
                Log.w("MKGameSDK", "ks on3dayStay");
                break;
            case 3:
                TurboAgent.on4dayStay();
                Log.w("MKGameSDK", "ks on4dayStay");
                break;
            case 4:
                TurboAgent.on5dayStay();
                Log.w("MKGameSDK", "ks on5dayStay");
                break;
            case 5:
                TurboAgent.on6dayStay();
                Log.w("MKGameSDK", "ks on6dayStay");
                break;
            case 6:
                TurboAgent.onWeekStay();
                Log.w("MKGameSDK", "ks onWeekStay");
                break;
            case 13:
                TurboAgent.on14dayStay();
                Log.w("MKGameSDK", "ks on14dayStay");
                break;
            case 29:
                TurboAgent.on30dayStay();
                Log.w("MKGameSDK", "ks on30dayStay");
                break;
            default:
                break;
        }
    }

    @Override
    public void uploadRoleInfo(Context context, HashMap<String, String> args) {
        super.uploadRoleInfo(context, args);
        // "dataType" and "roleLevel" are both parsed whatever the type is, so roleLevel must be
        // numeric even when neither branch below uses it.
        int dataType = Integer.parseInt(args.get("dataType"));
        String roleName = args.get("roleName");
        int roleLevel = Integer.parseInt(args.get("roleLevel"));
        // Type 4 reports role creation by name and type 5 reports a level-up. Any other type sends
        // nothing.
        if (dataType == 4) {
            TurboAgent.onGameCreateRole(roleName);
        } else if (dataType == 5) {
            TurboAgent.onGameUpgradeRole(roleLevel);
        }
    }

    @Override
    public void purchase(Context context, int payStatus, HashMap<String, String> args) {
        super.purchase(context, payStatus, args);
        //支付，money单位：元
        String reportMoney = args.get("reportMoney");
        // reportMoney is an integer in hundredths, and dividing by 100.0 gives the yuan amount
        // named in the comment: "1999" becomes 19.99. A decimal string such as "19.99" throws
        // NumberFormatException.
        TurboAgent.onPay(Integer.parseInt(reportMoney) / 100.0);
        Log.w("MKGameSDK", "ks onPay money = " + Integer.parseInt(reportMoney) / 100.0);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // The context must be an Activity, or this cast throws ClassCastException; onPause has the
        // same rule.
        Activity activity = (Activity) context;
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        Activity activity = (Activity) context;
        TurboAgent.onPagePause(activity);
    }
}
