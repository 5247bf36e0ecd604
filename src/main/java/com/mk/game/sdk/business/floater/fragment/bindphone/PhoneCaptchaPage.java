package com.mk.game.sdk.business.floater.fragment.bindphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A phone + SMS captcha page of the user center: phone and captcha inputs, the captcha button with
 * its cooldown, and the confirm button that hands both inputs to the page's listener.
 * The captcha cooldown runs on a Timer thread and only reports each second through
 * onCoolDownTimerTick; the activity posts that to the UI thread and calls refreshCoolDown.
 */
public abstract class PhoneCaptchaPage {

    protected final Context context;

    private final String layoutName;

    private View rootView;

    protected EditText phoneInput;

    protected EditText captchaInput;

    private Button captchaButton;

    private Button confirmButton;

    /**
     * Each Timer owns its own thread, so a running one is cancelled in stopCoolDownTimer before it
     * is replaced.
     */
    private Timer coolDownTimer;

    private int coolDownSeconds;

    /**
     * Typed as the base interface and assigned by each subclass setter; subclasses cast it back to
     * their own listener type in onConfirm.
     */
    CaptchaListener listener;

    public interface CaptchaListener {
        void onCoolDownTimerTick(int seconds);

        void onRequestDynamicCaptchaClick(String phoneNumber);
    }

    PhoneCaptchaPage(Context context, String layoutName) {
        this.context = context;
        this.layoutName = layoutName;
    }

    /**
     * Hands the checked phone number and captcha to the page's listener.
     */
    protected abstract void onConfirm(String phoneNumber, String securityNumber);

    public View getView() {
        if (null == rootView) {
            rootView = LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context, layoutName), null);
            phoneInput = (EditText) rootView.findViewById(UiResUtils.getIdId(context, "monkey_et_phone"));
            captchaInput = (EditText) rootView.findViewById(UiResUtils.getIdId(context, "monkey_et_captcha"));
            captchaButton = (Button) rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_captcha"));
            confirmButton = (Button) rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_confirm"));

            captchaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneNumber = phoneInput.getText().toString().trim();
                    // The phone is checked, with a toast on failure, before the listener is looked
                    // at.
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
                    // onConfirm runs only with a non-null listener, so subclasses can rely on it.
                    if (listener != null) {
                        onConfirm(phoneNumber, securityNumber);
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
        // Must be called after getView, since the inputs are only assigned there.
        phoneInput.setText("");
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
                // Post-decrement reports the value before lowering it, and the first run has no
                // delay. For 3, the reports are 3, 2, 1, 0, then the task cancels. A start of 0 or
                // below is reported once.
                int left = coolDownSeconds--;
                if (left <= 0) {
                    // cancel() only stops later runs; the report of this last value still goes out
                    // below.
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
        // Every value of 0 or below, not just 0 and -1, re-enables the button.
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
        if (!CommonUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.getInstance().show(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
