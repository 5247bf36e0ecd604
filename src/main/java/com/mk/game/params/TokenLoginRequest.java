/*
 * Carries the account for an automatic login along with a Bundle; every field is final and set
 * once in the constructor.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * token 自动登录参数。token 本身由 NetworkAPI 从会话缓存放进请求头。
 */
public class TokenLoginRequest {

    private final String account;
    private final String token;
    private final Bundle bundle;

    public TokenLoginRequest(String account, String token, Bundle bundle) {
        this.account = account;
        this.token = token;
        this.bundle = bundle;
    }

    public String getAccount() {
        return account;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
