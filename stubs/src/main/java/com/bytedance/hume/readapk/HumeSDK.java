// Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk.HumeSDK): no channel
// is written into this APK by Hume, so it answers null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel -> null");
        return null;
    }
}
