// Stand-in for the Baidu user-action SDK (com.baidu.mobads.action.BaiduAction): logs what it receives.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Writes each call to Logcat and does nothing else: no action is stored or sent, whereas the real
 * SDK reports these actions to Baidu's servers.
 */
public final class BaiduAction {
    private static final String TAG = "BaiduAction";

    private BaiduAction() {
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + ", appSecretKey=" + appSecretKey);
    }

    public static void setPrintLog(boolean printLog) {
        Log.i(TAG, "setPrintLog " + printLog);
    }

    public static void setActivateInterval(Context context, int seconds) {
        Log.i(TAG, "setActivateInterval " + seconds);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
