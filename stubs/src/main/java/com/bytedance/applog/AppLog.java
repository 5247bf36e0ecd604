// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog.AppLog): logs what it receives,
// also through the ILogger the config carries.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Sends each call only to Logcat and the config's ILogger; unlike the real SDK, nothing is
 * reported to ByteDance's servers.
 */
public final class AppLog {
    private static final String TAG = "AppLog";
    private static ILogger logger;

    private AppLog() {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        logger = config.getLogger();
        log("init " + config + " activity=" + activity);
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    static void log(String msg) {
        Log.i(TAG, msg);
        if (logger != null) {
            logger.log(msg, null);
        }
    }
}
