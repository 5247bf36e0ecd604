/*
 * Builds the change-password form once and, when the confirm button is tapped, checks the three
 * fields and passes them to the listener only if every check passes. onShow resets the form for
 * each visit, and a failed check shows one toast for the first problem found. Unlike the phone
 * login and real-name forms, the passwords are read without trimming, so spaces count as
 * characters.
 */
package com.mk.game.sdk.business.floater.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;

/**
 * 修改密码页：原密码、新密码、确认密码，检查输入后交给监听者提交。
 */
public class ModifyPassword {

    private Context context;

    private View rootView;

    private EditText originPasswordInput;

    private EditText newPasswordInput;

    private EditText confirmPasswordInput;

    private Button confirmButton;

    /**
     * When null, a tap still runs the checks and shows their toasts but sends nothing.
     */
    OnModifyPasswordListener listener;

    public interface OnModifyPasswordListener {

        void onConfirmModify(String originPassword, String newPassword, String confirmPassword);
    }

    public ModifyPassword(Context context) {
        this.context = context;
    }

    public void setOnModifyPasswordListener(OnModifyPasswordListener listener) {
        this.listener = listener;
    }

    public View getView() {
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context, "monkey_fragment_floater_modify_password"), null);
            originPasswordInput = (EditText) rootView.findViewById(UiResUtils.getIdId(context, "monkey_et_origin_password"));
            newPasswordInput = (EditText) rootView.findViewById(UiResUtils.getIdId(context, "monkey_et_new_password"));
            confirmPasswordInput = (EditText) rootView.findViewById(UiResUtils.getIdId(context, "monkey_et_confirm_password"));
            confirmButton = (Button) rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_confirm"));

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read without trim, so ' 12345' counts as six characters and the space
                    // becomes part of the password passed on.
                    String originPassword = originPasswordInput.getText().toString();
                    String newPassword = newPasswordInput.getText().toString();
                    String confirmPassword = confirmPasswordInput.getText().toString();
                    // validateInput runs first and shows its own toast, so the listener never
                    // receives input that failed a check.
                    if (validateInput(originPassword, newPassword, confirmPassword) && listener != null) {
                        listener.onConfirmModify(originPassword, newPassword, confirmPassword);
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * 每次进入页面时清空输入
     */
    public void onShow() {
        // Needs getView to have run first, since the inputs are only found there; it also clears a
        // half-typed form from an earlier visit.
        originPasswordInput.setText("");
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");
        originPasswordInput.requestFocus();
    }

    /**
     * Same password length rule as the account login page (5-8 characters).
     */
    private boolean validateInput(String originPassword, String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(originPassword)) {
            ToastUtil.getInstance().show(context, "请输入原密码");
            return false;
        }
        // Length counts chars: 'abcd' (4) and 'abcdefghi' (9) fail, while 'abcde' (5) through
        // 'abcdefgh' (8) pass. The new password is not compared with the old one.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 5 || newPassword.length() > 8) {
            ToastUtil.getInstance().show(context, "密码要求5-8位之间");
            return false;
        }
        // Checked last, so an empty confirmation after a valid new password gives the mismatch
        // message, not a missing-field one.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.getInstance().show(context, "两次输入的新密码不一致");
            return false;
        }
        return true;
    }
}
