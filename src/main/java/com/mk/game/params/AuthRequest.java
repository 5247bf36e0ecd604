/*
 * Bundles a user id with the real name and ID card number for a real-name check, plus a Bundle;
 * all four values are set once in the constructor and returned unchanged, with no trimming or
 * validation here.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 实名认证参数。
 */
public class AuthRequest {

    private final String userId;
    private final String realName;
    private final String idCard;
    private final Bundle bundle;

    public AuthRequest(String userId, String realName, String idCard, Bundle bundle) {
        this.userId = userId;
        this.realName = realName;
        this.idCard = idCard;
        this.bundle = bundle;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
