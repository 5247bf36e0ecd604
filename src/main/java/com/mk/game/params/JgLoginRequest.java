/*
 * Holds the one-tap login token and a Bundle, both final and set only in the constructor; a null
 * or empty token is stored as given.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 极光一键登录参数：认证返回的 token。
 */
public class JgLoginRequest {

    private final String token;
    private final Bundle bundle;

    public JgLoginRequest(String token, Bundle bundle) {
        this.token = token;
        this.bundle = bundle;
    }

    public String getToken() {
        return token;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
