/*
 * Verifies the current phone before a change. It uses the shared captcha page on the verify
 * layout, fills in the bound number each time the page is shown, and on confirm hands the phone
 * number and captcha to the verify listener.
 */
package com.mk.game.sdk.business.floater.fragment.bindphone;

import android.content.Context;
import android.text.TextUtils;

import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.sdk.runtime.CurrentLoginedUser;

/**
 * 验证手机页：更换手机前先用原手机号和验证码验证。
 */
public class VerifyPhone extends PhoneCaptchaPage {

    public interface OnVerifyPhoneListener extends CaptchaListener {
        void onVerifyPhone(String phoneNumber, String securityNumber);
    }

    public VerifyPhone(Context context) {
        super(context, "monkey_fragment_floater_verify_phone");
    }

    public void setOnVerifyPhoneListener(OnVerifyPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(String phoneNumber, String securityNumber) {
        ((OnVerifyPhoneListener) listener).onVerifyPhone(phoneNumber, securityNumber);
    }

    /**
     * 每次进入页面时重置输入
     */
    @Override
    public void onShow() {
        // The bound phone (session key 19) is filled in when it is a full phone number.
        String boundPhone = CurrentLoginedUser.getInstance().getValue(19);
        // If the stored value is empty or fails the phone-number check, the field is left blank
        // and the user types the number by hand.
        phoneInput.setText(!TextUtils.isEmpty(boundPhone) && CommonUtil.isPhoneNumber(boundPhone) ? boundPhone : "");
        captchaInput.setText("");
    }
}
