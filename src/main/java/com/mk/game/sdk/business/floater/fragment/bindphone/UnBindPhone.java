/*
 * Changes the bound phone. It uses the shared phone-and-captcha page on the change-phone layout,
 * and on confirm it passes the new phone number and captcha to the change listener.
 */
package com.mk.game.sdk.business.floater.fragment.bindphone;

import android.content.Context;

/**
 * 更换手机页：验证原手机后输入新手机号和验证码。
 */
public class UnBindPhone extends PhoneCaptchaPage {

    public interface OnUnBindPhoneListener extends CaptchaListener {
        void onConfirmChangePhoneNumber(String phoneNumber, String securityNumber);
    }

    public UnBindPhone(Context context) {
        super(context, "monkey_fragment_floater_change_phone");
    }

    /**
     * Because this listener extends CaptchaListener, it also receives captcha-button requests and
     * cooldown ticks from the base page.
     */
    public void setOnUnBindPhoneListener(OnUnBindPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(String phoneNumber, String securityNumber) {
        ((OnUnBindPhoneListener) listener).onConfirmChangePhoneNumber(phoneNumber, securityNumber);
    }
}
