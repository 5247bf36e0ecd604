// Stand-in for the ByteDance AppLog game events (com.bytedance.applog.game.GameReportHelper):
// logs what it receives.
package com.bytedance.applog.game;

import android.util.Log;

/**
 * Writes purchase, login and register events to Logcat only; the real helper sends them on as
 * AppLog events.
 */
public final class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    private GameReportHelper() {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.i(TAG, "onEventPurchase type=" + type + ", name=" + name + ", id=" + id + ", num=" + num
                + ", channel=" + channel + ", currency=" + currency + ", success=" + isSuccess
                + ", amount=" + amount);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onEventLogin method=" + method + ", success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onEventRegister method=" + method + ", success=" + isSuccess);
    }
}
