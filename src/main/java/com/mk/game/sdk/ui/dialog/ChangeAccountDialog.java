/*
 * Shows a centred, cancelable dialog whose circle image spins from creation until the user taps
 * the change-account image or cancels the dialog; either path stops the spin and then notifies the
 * listener given at construction. Views are found by resource name in onCreate, so they are null
 * before the dialog is first created. show() adds the window non-focusable, applies the immersive
 * helper, then restores focus.
 */
package com.mk.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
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

public class ChangeAccountDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private Context context;
    private LayoutInflater inflater;
    private OnChangeAccountDialogListener listener;
    private ImageView circleView;
    private TextView usernameView;
    private ImageView changeAccountButton;

    public interface OnChangeAccountDialogListener {
        void onClick(View v);

        void onCancel();
    }


    /**
     * Makes the dialog its own cancel listener and enables both back-key and outside-touch cancel,
     * so each cancel runs onCancel below; listener may be null.
     */
    public ChangeAccountDialog(Context context, int theme, ChangeAccountDialog.OnChangeAccountDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        setOnCancelListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Takes effect only after onCreate has bound usernameView; a name set before the dialog is
     * first created is dropped, not kept for later.
     */
    public void setUsername(String name) {
        if (usernameView != null) usernameView.setText(name);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        circleView.clearAnimation();
        if (null != listener) {
            listener.onCancel();
        }

    }

    @Override
    public void onClick(View v) {
        // changeAccountButton is the only view wired to this handler, and the dialog stays open
        // unless the listener dismisses it.
        circleView.clearAnimation();

        if (null != listener) {
            listener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(UiResUtils.getLayoutId(context, "monkey_dialog_change_account"), null);
        setContentView(contentView);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DensityUtil.dpToPx(context, 220);
        getWindow().setAttributes(wl);

        this.circleView = findViewById(UiResUtils.getIdId(context, "monkey_iv_circle"));
        this.usernameView = findViewById(UiResUtils.getIdId(context, "monkey_tv_username"));
        this.changeAccountButton = findViewById(UiResUtils.getIdId(context, "monkey_iv_change_account"));

        // The spin starts as soon as the views are built, so it is already running when the dialog
        // first appears.
        circleView.startAnimation(initRotateAnim(circleView));
        changeAccountButton.setOnClickListener(this);
    }

    /**
     * Rotates about the view's centre (pivot 0.5, 0.5 of its own size) from 0 to 355 degrees every
     * 500 ms at constant speed, restarting forever; each cycle stops 5 degrees short of a full
     * turn and snaps back to 0.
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
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Set before super.show() so the window is added without taking input focus while the
            // immersive helper adjusts the decor view.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        ImmersiveHelper.applyImmersive(getWindow().getDecorView());
        if (window != null) {
            // Cleared after showing so the dialog can take focus and key input again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
