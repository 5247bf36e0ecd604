// Stand-in for NotchTools of the NotchTools library (zhangzhun132/NotchTools), which no public
// Maven repository serves. A small replacement on the platform API: immersive full screen, the
// cutout (notch) area used on API 28+, a transparent status bar, and the notch callback (notch =
// the window reports a display cutout).
package com.h5.micro.game.monkey.utils.notch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.h5.micro.game.monkey.utils.notch.core.NotchProperty;
import com.h5.micro.game.monkey.utils.notch.core.OnNotchCallBack;
import com.mk.game.union.sdk.common.utils_base.utils.ScreenUtil;

public class NotchTools {

    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    /**
     * Full screen over the status and navigation bars, drawing into the cutout area; the callback
     * runs once the window is attached (its insets are known then).
     */
    public void fullScreenUseStatus(final Activity activity, final OnNotchCallBack callBack) {
        ScreenUtil.adapterCutFullScreen(activity);
        final View decorView = activity.getWindow().getDecorView();
        if (callBack == null) {
            return;
        }
        decorView.post(new Runnable() {
            @Override
            public void run() {
                callBack.onNotchPropertyCallback(getNotchProperty(decorView));
            }
        });
    }

    /**
     * Transparent status bar with the content laid out under it.
     */
    public void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private NotchProperty getNotchProperty(View decorView) {
        NotchProperty property = new NotchProperty();
        // Below API 28 this always reports no notch. NotchTools itself also detects the vendor
        // notches of older phones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                property.setNotch(true);
            }
        }
        return property;
    }
}
