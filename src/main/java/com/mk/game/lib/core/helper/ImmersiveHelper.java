/*
 * Puts a window's decor view into full-screen immersive mode.
 */
package com.mk.game.lib.core.helper;

import android.view.View;

/**
 * Hides the status and navigation bars of a window (immersive sticky).
 */
public class ImmersiveHelper {

    public static void applyImmersive(View decorView) {
        // A null view is ignored.
        if (decorView == null) {
            return;
        }
        // The LAYOUT flags keep content laid out under the bars; STICKY lets a swipe show them
        // briefly, then hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
