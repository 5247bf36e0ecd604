/*
 * Reports game events to the AppLog SDK and its GameReportHelper as a StatisticsPlugin. active
 * builds an InitConfig from the configured app ID and the HardwareWrapper channel and starts
 * AppLog. Pause and resume are forwarded to AppLog, login binds the user ID and logout clears it.
 * Purchases are converted to whole currency units before reporting, and getChannelId reads the
 * channel from the package through HumeSDK.
 */
package com.mk.game.sdk.statistics.jrtt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.plugin.statistics.StatisticsPlugin;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.Hardware;

import java.util.HashMap;

public class JRTTStatisticsPlugin extends StatisticsPlugin implements ProguardInterface {


    private static final String KEY_JRTT_APP_ID = "JRTT_APP_ID";

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);

    }

    @Override
    public void active(Context context, HashMap<String, String> parameters) {
        super.active(context, parameters);
        toutiaoInit(context);
    }

    @Override
    public String getChannelId(Context context) {
        //通过读包SDK获取渠道
        return HumeSDK.getChannel(context);
    }

    @Override
    public void purchase(Context context, int payType, HashMap<String, String> parameters) {
        super.purchase(context, payType, parameters);
        //上报充值
        String productType = parameters.get("productType");
        String productId = parameters.get("productId");
        String productName = parameters.get("productName");
        // reportMoney must be present and numeric or parseInt throws; a missing or empty
        // productNumber counts as 1.
        int reportMoney = Integer.parseInt(parameters.get("reportMoney"));
        String productNumberStr = parameters.get("productNumber");
        int productNumber;
        if (TextUtils.isEmpty(productNumberStr)) {
            productNumber = 1;
        } else {
            productNumber = Integer.parseInt(productNumberStr);
        }
        // Integer division by 100 treats reportMoney as hundredths of a yuan and drops the
        // remainder: 250 reports 2, while 99 gives 0, so nothing is reported.
        int money = reportMoney / 100;
        if (money < 1) {
            Log.w("MKGameSDK", "jrtt 金额低于一元");
            return;
        }
        // Reported in CNY and marked as successful every time.
        GameReportHelper.onEventPurchase(productType, productName, productId, productNumber, getPurchaseChannel(payType), "CNY", true, money);
    }

    @Override
    public void login(Context context, HashMap<String, String> parameters) {
        super.login(context, parameters);
        String loginType = parameters.get("loginType");
        String userId = parameters.get("userId");
        // Login is reported as successful, and then the full userId, without truncation, is bound
        // as AppLog's unique user ID.
        Log.w("MKGameSDK", "jrtt loginType = " + loginType);
        Log.w("MKGameSDK", "jrtt userId = " + userId);
        //上报登录
        GameReportHelper.onEventLogin(loginType, true);
        //绑定用户id
        AppLog.setUserUniqueID(userId);
    }

    @Override
    public void logout(Context context) {
        super.logout(context);
        Log.w("MKGameSDK", "jrtt logout");
        //退出登录时清除用户id
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void register(Context context, HashMap<String, String> parameters) {
        super.register(context, parameters);
        String registerType = parameters.get("registerType");
        Log.w("MKGameSDK", "jrtt registerType = " + registerType);
        GameReportHelper.onEventRegister(registerType, true);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        // Pause and resume are passed straight to AppLog on each call, after the parent call.
        AppLog.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        AppLog.onResume(context);
    }

    private void toutiaoInit(Context context) {
        Log.w("MKGameSDK", "jrtt active");
        String appId = Hardware.getString(context, KEY_JRTT_APP_ID);
        Log.w("MKGameSDK", "jrtt appId = " + appId);
        String channel = HardwareWrapper.getInstance().getChannelId();
        Log.w("MKGameSDK", "jrtt channel = " + channel);
        //设置配置信息
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        // SDK log messages go to Logcat at debug level under the MKGameSDK tag; the throwable is
        // not logged.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("MKGameSDK", "monkey statistics jrtt:" + s);
            }
        });
        // IMEI collection is turned off; logging, auto tracking, enablePlay, auto start and the Ab
        // option are turned on.
        config.setImeiEnable(false);
        config.setLogEnable(true);
        config.setAutoTrackEnabled(true);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        config.setAbEnable(true);
        config.setAutoTrackEnabled(true);
        // The context is cast to Activity, so active must be called with an Activity context or
        // this throws ClassCastException.
        AppLog.init(context, config, (Activity) context);
    }
}
