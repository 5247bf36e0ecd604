/*
 * Shows a centred dialog, 220 dp wide, whose continue and exit buttons share one click handler
 * that matches the tapped view's id to onContinue or onExit on the listener. onClick does not
 * dismiss the dialog, so the listener must close it. show() adds the window non-focusable, applies
 * the immersive helper, then restores focus.
 */
package com.mk.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mk.game.lib.core.helper.ImmersiveHelper;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.UiResUtils;

/**
 * 退出确认窗口，一个继续按钮加一个退出按钮
 */
public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ExitConfirmDialogListener listener;

    private Button continueButton;
    private Button exitButton;

    public interface ExitConfirmDialogListener {
        void onExit();

        void onContinue();
    }


    /**
     * No cancel listener is registered, so cancelling with the back key closes the dialog without
     * onExit or onContinue being called.
     */
    public ExitConfirmDialog(Context context, int theme, ExitConfirmDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Both ids are looked up by resource name on each click; a view matching neither id, or a
        // null listener, leads to no callback.
        if (v.getId() == UiResUtils.getIdId(context, "monkey_btn_continue")) {
            if (listener != null) {
                listener.onContinue();
            }
        } else if (v.getId() == UiResUtils.getIdId(context, "monkey_btn_exit")) {
            if (listener != null) {
                listener.onExit();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(UiResUtils.getLayoutId(context, "monkey_dialog_exit_confirm"), null);
        setContentView(contentView);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DensityUtil.dpToPx(context, 220);
        getWindow().setAttributes(wl);

        this.continueButton = findViewById(UiResUtils.getIdId(context, "monkey_btn_continue"));
        this.exitButton = findViewById(UiResUtils.getIdId(context, "monkey_btn_exit"));

        continueButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Non-focusable while super.show() adds the window, so it does not take focus before
            // the immersive helper runs; cleared once shown.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();
        ImmersiveHelper.applyImmersive(getWindow().getDecorView());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
