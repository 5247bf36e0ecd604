// Stand-in for the GDT (Tencent ads) user-action helpers (com.qq.gdt.action.ActionUtils): logs
// what it receives.
package com.qq.gdt.action;

import android.util.Log;

/**
 * Unlike the real helpers, no user action is reported; calls only log.
 */
public final class ActionUtils {
    private static final String TAG = "GDTActionUtils";

    private ActionUtils() {
    }

    public static void onCreateRole(String roleName) {
        Log.i(TAG, "onCreateRole " + roleName);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onLogin method=" + method + ", success=" + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onRegister method=" + method + ", success=" + isSuccess);
    }
}
