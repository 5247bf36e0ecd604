/*
 * Converts dp to pixels using the display's densityDpi over the 160 baseline, rounded to the
 * nearest pixel.
 */
package com.mk.game.lib.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        Context app = context.getApplicationContext();
        Resources res = app.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // For example, 10 dp at 440 dpi gives 10 × 2.75 = 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dp * (displayMetrics.densityDpi / 160f) + 0.5f);
    }

}
