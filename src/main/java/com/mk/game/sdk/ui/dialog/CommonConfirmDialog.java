/*
 * Shows a centred dialog, 220 dp wide, whose cancel and confirm buttons share one click handler
 * that maps the tapped view's id to the matching listener callback. Neither callback path
 * dismisses the dialog, so closing it is up to the listener. show() adds the window non-focusable,
 * applies the immersive helper, then restores focus.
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
 * 通用确认窗口，一个确认按钮加一个取消按钮
 */
public class CommonConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private CommonConfirmDialogListener listener;

    private Button cancelButton;
    private Button confirmButton;

    public interface CommonConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }


    /**
     * No cancel listener is set, so a back-key cancel closes the dialog without calling either
     * listener method.
     */
    public CommonConfirmDialog(Context context, int theme, CommonConfirmDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Button ids are resolved from their resource names on every click and compared with the
        // tapped view; a view matching neither id is ignored, as is a null listener.
        if (v.getId() == UiResUtils.getIdId(context, "monkey_btn_cancel")) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == UiResUtils.getIdId(context, "monkey_btn_confirm")) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(UiResUtils.getLayoutId(context, "monkey_dialog_common_confirm"), null);
        setContentView(contentView);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DensityUtil.dpToPx(context, 220);
        getWindow().setAttributes(wl);

        this.cancelButton = findViewById(UiResUtils.getIdId(context, "monkey_btn_cancel"));
        this.confirmButton = findViewById(UiResUtils.getIdId(context, "monkey_btn_confirm"));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Set before super.show() so adding the window does not take input focus while the
            // immersive helper runs on the decor view; cleared right after.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();
        ImmersiveHelper.applyImmersive(getWindow().getDecorView());
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
