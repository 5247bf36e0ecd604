/*
 * Shows short styled messages with ToastCompat, built from the platform's own
 * transient_notification layout. The layout is restyled as black, centered, padded text on the
 * monkey_toast_corners_bg drawable. A single instance keeps the last toast, so each new message
 * cancels the one still showing.
 */
package com.mk.game.lib.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.game.lib.core.widget.ToastCompat;

public class ToastUtil {

    private ToastCompat toast;

    /**
     * Holder idiom: the instance is created when getInstance is first called, and class loading
     * makes that thread-safe.
     */
    private static class ToastUtilHolder {
        private static final ToastUtil instance = new ToastUtil();
    }

    public static ToastUtil getInstance() {
        return ToastUtilHolder.instance;
    }

    public void show(Context context, String info) {
        // show rejects a null context; showWithDuration assumes a non-null one.
        if (context == null || TextUtils.isEmpty(info)) {
            return;
        }
        showWithDuration(context, info, Toast.LENGTH_SHORT);
    }

    public void showWithDuration(Context context, String info, int duration) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Cancelling first means only the newest message is ever on screen.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            toast = new ToastCompat(ctx);
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources res = ctx.getResources();
            // Looked up in the android package, so the layout and message view come from the
            // framework rather than the app.
            View view = inflater.inflate(res.getIdentifier("transient_notification", "layout", "android"), null);
            TextView text = (TextView) view.findViewById(res.getIdentifier("message", "id", "android"));
            text.setText(info);
            toast.setView(view);
            // duration is handed to ToastCompat.setField under the field name mDuration, for
            // example Toast.LENGTH_SHORT when called from show.
            ToastCompat.setField(toast, "mDuration", duration);
            ViewGroup root = (ViewGroup) toast.getView();
            // Styling applies only when the root's first child is a TextView; otherwise the
            // framework look remains.
            if (root != null && root.getChildCount() >= 1) {
                Object child = root.getChildAt(0);// 获取第一个子View
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);
                    // setTextSize takes sp, so this is 10 sp; padding is 16 dp left and right and
                    // 10 dp top and bottom, converted by DensityUtil.
                    textView.setTextSize(10);
                    int padding = DensityUtil.dpToPx(ctx, 16);
                    int paddingV = DensityUtil.dpToPx(ctx, 10);
                    textView.setPadding(padding, paddingV, padding, paddingV);

                    // The root's default background is cleared so only the rounded drawable behind
                    // the text shows.
                    root.setBackgroundDrawable(null);
                    textView.setBackgroundResource(UiResUtils.getDrawableId(ctx, "monkey_toast_corners_bg"));
                }
                // Exceptions from setFitsSystemWindows are swallowed so the toast is still shown.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        root.setFitsSystemWindows(true);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            toast.setText(info);
            ToastCompat.setField(toast, "mDuration", duration);
        }
        toast.show();
    }
}
