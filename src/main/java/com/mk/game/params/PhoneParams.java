/*
 * Holds a phone number, its SMS code and a Bundle; one class serves the verify, bind and unbind
 * calls, so it has no field telling them apart, and the action follows from which method it is
 * passed to.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 绑定手机 / 验证原手机 / 换绑新手机的参数。
 */
public class PhoneParams {

    private final String phoneNum;
    private final String captcha;
    private final Bundle bundle;

    public PhoneParams(String phoneNum, String captcha, Bundle bundle) {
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
