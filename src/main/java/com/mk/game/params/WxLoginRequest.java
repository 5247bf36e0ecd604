/*
 * Holds the authorization code from WeChat and a Bundle; both are final and returned as passed,
 * with no null or empty check.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 微信登录参数：授权返回的 code。
 */
public class WxLoginRequest {

    private final String code;
    private final Bundle bundle;

    public WxLoginRequest(String code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public String getCode() {
        return code;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
