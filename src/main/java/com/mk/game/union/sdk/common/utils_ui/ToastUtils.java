/*
 * Shows short toasts from any thread by making the Toast call on the main looper.
 */
package com.mk.game.union.sdk.common.utils_ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    /**
     * Shows a short toast on the main thread; does nothing without a context.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper, since Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
