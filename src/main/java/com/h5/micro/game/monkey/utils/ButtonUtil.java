package com.h5.micro.game.monkey.utils;

import android.os.SystemClock;

/**
 * Debounces using SystemClock.elapsedRealtime, which counts from boot and cannot be set by the
 * user, so wall-clock changes do not shorten or stretch the intervals.
 */
public class ButtonUtil {

    private static final long CLICK_INTERVAL_MILLIS = 1000;

    private static long sLastClickTime = 0;
    private static int sLastClickId = -1;
    private static long sLastLoginTime;
    private static boolean sLoginCalled = false;

    /**
     * @return true if the same view was clicked less than 1000 ms ago
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Only a repeat on the same view id is blocked. A click on another view is accepted and
        // restarts the window for that view.
        if (viewId == sLastClickId && now - sLastClickTime < CLICK_INTERVAL_MILLIS) {
            return true;
        }
        sLastClickTime = now;
        sLastClickId = viewId;
        return false;
    }

    /**
     * @return true if the last accepted login was less than intervalMillis ago
     */
    public static synchronized boolean isFastLogin(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // The first call always passes because sLoginCalled starts false. A blocked call does not
        // move the window.
        if (sLoginCalled && now - sLastLoginTime < intervalMillis) {
            return true;
        }
        sLoginCalled = true;
        sLastLoginTime = now;
        return false;
    }
}
