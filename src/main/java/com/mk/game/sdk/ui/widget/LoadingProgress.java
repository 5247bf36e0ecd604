/*
 * Shows a narrow loading bar flagged full-screen near the top of the display, whose circle image
 * spins only between startRotation and stopRotation calls. Views are bound in onCreate, so both
 * rotation methods must be called after the dialog has been created, for example after show(). A
 * back-key press is reported to the listener before the default dialog handling runs.
 */
package com.mk.game.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.game.lib.core.helper.ImmersiveHelper;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.UiResUtils;

public class LoadingProgress extends Dialog {
    private LoadingProgressListener listener;
    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    private ImageView circleView;

    public interface LoadingProgressListener {
        void onBackPressed();
    }


    /**
     * listener is called without a null check in onKeyDown, so it must be non-null whenever the
     * back key can reach the dialog.
     */
    public LoadingProgress(Context context, int theme, LoadingProgressListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);

    }

    public void startRotation() {
        circleView.startAnimation(initRotateAnim(circleView));
    }

    public void stopRotation() {
        circleView.clearAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = inflater.inflate(UiResUtils.getLayoutId(context, "monkey_loading_progress"), null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // With BOTTOM set, the vertical part of CENTER adds nothing, so the window is anchored
            // to the bottom edge and centred horizontally.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

            // y is an offset up from the bottom edge: screen height minus two bar heights. On a
            // 1920 px screen where 32 dp is 64 px, y = 1920 - 128 = 1792, so the 64 px window's
            // bottom sits 128 px from the top and its top 64 px from the top.
            layoutParams.y = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels
                    - DensityUtil.dpToPx(context, 32) * 2;
            layoutParams.width = DensityUtil.dpToPx(context, 240);
            layoutParams.height = DensityUtil.dpToPx(context, 32);
            window.setAttributes(layoutParams);
        }
        this.circleView = contentView.findViewById(UiResUtils.getIdId(context, "monkey_iv_circle"));
        TextView contentText = contentView.findViewById(UiResUtils.getIdId(context, "monkey_tv_content"));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断用户点击的是否是回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Notified on key down; super.onKeyDown still runs, so the dialog's own back handling
            // is not suppressed.
            listener.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Endless linear spin about the view's centre, 0 to 355 degrees per 500 ms cycle, restarting
     * from 0 each time.
     */
    private Animation initRotateAnim(View view) {
        int duration = 500;
        Animation rotateAnim = new RotateAnimation(0f, 355f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        rotateAnim.setDuration(duration);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setStartOffset(0);
        rotateAnim.setRepeatMode(Animation.RESTART);
        return rotateAnim;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Non-focusable while being added, so the immersive helper runs without the dialog
            // taking focus; focusability returns right after.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        ImmersiveHelper.applyImmersive(getWindow().getDecorView());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
