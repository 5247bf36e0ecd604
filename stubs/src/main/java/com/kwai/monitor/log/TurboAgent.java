// Stand-in for the Kuaishou Turbo attribution SDK (com.kwai.monitor.log.TurboAgent): logs what it
// receives.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/**
 * Each call writes one Logcat line and nothing more. init keeps no config, and none of the
 * activation, retention, role or pay events reach Kuaishou's servers as they do with the real SDK.
 */
public final class TurboAgent {
    private static final String TAG = "TurboAgent";

    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void on24hStay() {
        Log.i(TAG, "on24hStay");
    }

    public static void on2dayStay() {
        Log.i(TAG, "on2dayStay");
    }

    public static void on3dayStay() {
        Log.i(TAG, "on3dayStay");
    }

    public static void on4dayStay() {
        Log.i(TAG, "on4dayStay");
    }

    public static void on5dayStay() {
        Log.i(TAG, "on5dayStay");
    }

    public static void on6dayStay() {
        Log.i(TAG, "on6dayStay");
    }

    public static void onWeekStay() {
        Log.i(TAG, "onWeekStay");
    }

    public static void on14dayStay() {
        Log.i(TAG, "on14dayStay");
    }

    public static void on30dayStay() {
        Log.i(TAG, "on30dayStay");
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }

    public static void onPay(double money) {
        Log.i(TAG, "onPay " + money);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity);
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity);
    }
}
