/*
 * Carries a phone number and the SMS code typed for it, plus a Bundle; all are final and stored as
 * passed, with no trimming or format check here.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 手机号 + 验证码登录参数。
 */
public class PhoneLoginRequest {

    private final String phoneNum;
    private final String captcha;
    private final Bundle bundle;

    public PhoneLoginRequest(String phoneNum, String captcha, Bundle bundle) {
        this.phoneNum = phoneNum;
        this.captcha = captcha;
        this.bundle = bundle;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCaptcha() {
        return captcha;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
