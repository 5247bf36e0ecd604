// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: the HTTP layer's log switch and tag.
package com.mk.game.union.sdk.common.utils_base.network.core;

import android.util.Log;

public class Logger {

    private static boolean sDebug = false;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    static void d(String msg) {
        if (sDebug) {
            Log.d(sTag, msg);
        }
    }
}
