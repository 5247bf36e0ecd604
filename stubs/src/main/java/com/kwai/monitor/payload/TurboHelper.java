// Stand-in for the Kuaishou Turbo channel reader (com.kwai.monitor.payload.TurboHelper): no
// channel is written into this APK by Kuaishou, so it answers null.
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public final class TurboHelper {

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        Log.i("TurboHelper", "getChannel -> null");
        return null;
    }
}
