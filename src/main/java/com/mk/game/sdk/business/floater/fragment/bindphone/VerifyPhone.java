package com.mk.game.sdk.business.floater.fragment.bindphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mk.game.lib.core.base.constant.VerificationPlatform;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.runtime.CurrentLoginedUser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证手机页：更换手机前先用原手机号和验证码验证。
 * The captcha cooldown runs on a Timer thread and only reports each second through
 * onCoolDownTimerTick; the activity posts that to the UI thread and calls refreshCoolDown.
 */
public class VerifyPhone {

    private Context context;

    private View rootView;

    private EditText phoneInput;

    private EditText captchaInput;

    private Button captchaButton;

    private Button confirmButton;

    private Timer coolDownTimer;

    private int coolDownSeconds;

    OnVerifyPhoneListener listener;

    public interface OnVerifyPhoneListener {
        void onCoolDownTimerTick(int seconds);

        void onRequestDynamicCaptchaClick(String phoneNumber);

        void onVerifyPhone(String phoneNumber, String securityNumber);
    }

    public VerifyPhone(Context context) {
        this.context = context;
    }

    public void setOnVerifyPhoneListener(OnVerifyPhoneListener listener) {
        this.listener = listener;
    }

    public View getView() {
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context, "monkey_fragment_floater_verify_phone"), null);
            phoneInput = (EditText) rootView.findViewById(UiResUtils.getId(context, "monkey_et_phone"));
            captchaInput = (EditText) rootView.findViewById(UiResUtils.getId(context, "monkey_et_captcha"));
            captchaButton = (Button) rootView.findViewById(UiResUtils.getId(context, "monkey_btn_captcha"));
            confirmButton = (Button) rootView.findViewById(UiResUtils.getId(context, "monkey_btn_confirm"));

            captchaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneNumber = phoneInput.getText().toString().trim();
                    if (validatePhone(phoneNumber) && listener != null) {
                        listener.onRequestDynamicCaptchaClick(phoneNumber);
                    }
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneNumber = phoneInput.getText().toString().trim();
                    String securityNumber = captchaInput.getText().toString().trim();
                    if (!validatePhone(phoneNumber)) {
                        return;
                    }
                    if (TextUtils.isEmpty(securityNumber)) {
                        ToastUtil.getInstance().show(context, "请输入验证码");
                        return;
                    }
                    if (listener != null) {
                        listener.onVerifyPhone(phoneNumber, securityNumber);
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * 每次进入页面时重置输入
     */
    public void onShow() {
        // The bound phone (session key 19) is filled in when it is a full phone number.
        String boundPhone = CurrentLoginedUser.getInstance().getValue(19);
        phoneInput.setText(!TextUtils.isEmpty(boundPhone) && VerificationPlatform.isPhoneNumber(boundPhone) ? boundPhone : "");
        captchaInput.setText("");
    }

    /**
     * Counts down from the given seconds once per second, reporting each value (down to 0)
     * through the listener. A running countdown is replaced.
     */
    public void startCoolDown(int seconds) {
        stopCoolDownTimer();
        coolDownSeconds = seconds;
        coolDownTimer = new Timer();
        coolDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int left = coolDownSeconds--;
                if (left <= 0) {
                    cancel();
                }
                if (listener != null) {
                    listener.onCoolDownTimerTick(left);
                }
            }
        }, 0L, 1000L);
    }

    /**
     * Shows the seconds left on the disabled captcha button; 0 or -1 makes it clickable again.
     */
    public void refreshCoolDown(int seconds) {
        if (seconds > 0) {
            captchaButton.setEnabled(false);
            captchaButton.setText(String.format("%d秒后重新获取", seconds));
        } else {
            captchaButton.setEnabled(true);
            captchaButton.setText("获取验证码");
        }
    }

    private void stopCoolDownTimer() {
        if (coolDownTimer != null) {
            coolDownTimer.cancel();
            coolDownTimer = null;
        }
    }

    private boolean validatePhone(String phoneNumber) {
        if (!VerificationPlatform.isPhoneNumber(phoneNumber)) {
            ToastUtil.getInstance().show(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
