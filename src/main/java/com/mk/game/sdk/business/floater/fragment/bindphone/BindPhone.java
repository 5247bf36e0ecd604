/*
 * Binds a phone number. It uses the shared phone-and-captcha page on the bind layout, and on
 * confirm it hands a checked phone number and captcha to the bind listener.
 */
package com.mk.game.sdk.business.floater.fragment.bindphone;

import android.content.Context;

/**
 * 绑定手机页：输入手机号和验证码后绑定。
 */
public class BindPhone extends PhoneCaptchaPage {

    public interface OnBindPhoneNumberListener extends CaptchaListener {
        void onBindPhoneNumber(String phoneNumber, String securityNumber);
    }

    public BindPhone(Context context) {
        super(context, "monkey_fragment_floater_bind_phone");
    }

    public void setOnBindPhoneNumberListener(OnBindPhoneNumberListener listener) {
        this.listener = listener;
    }

    /**
     * The base page calls this only after it has checked the phone format, confirmed the captcha
     * is not empty and found a non-null listener. The cast expects the listener to come from
     * setOnBindPhoneNumberListener.
     */
    @Override
    protected void onConfirm(String phoneNumber, String securityNumber) {
        ((OnBindPhoneNumberListener) listener).onBindPhoneNumber(phoneNumber, securityNumber);
    }
}
