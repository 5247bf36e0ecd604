/*
 * Carries the phone number that should receive an SMS code together with a Bundle of extra
 * options; both are fixed at construction, and null is stored as given.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 请求短信验证码的参数。Bundle 可带 int "dynamic_captcha_action"（2 验证原手机，3 绑定新手机）。
 */
public class ActionEvent {

    private final String phoneNum;
    private final Bundle bundle;

    public ActionEvent(String phoneNum, Bundle bundle) {
        this.phoneNum = phoneNum;
        this.bundle = bundle;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
