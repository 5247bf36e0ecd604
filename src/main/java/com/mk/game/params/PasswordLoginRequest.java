/*
 * Carries an account name and password plus a Bundle for a password login; the values are final
 * and kept exactly as passed, without trimming, so any surrounding spaces stay in them.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 账号密码登录参数。
 */
public class PasswordLoginRequest {

    private final String account;
    private final String password;
    private final Bundle bundle;

    public PasswordLoginRequest(String account, String password, Bundle bundle) {
        this.account = account;
        this.password = password;
        this.bundle = bundle;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
