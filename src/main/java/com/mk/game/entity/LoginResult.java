/*
 * Immutable record of one failed login, fixed in the constructor: status holds the login method
 * code, type the page it came from, alongside the network error.
 */
package com.mk.game.entity;

import com.mk.game.lib.network.exception.OkHttpException;

/**
 * 一次失败登录的结果。
 */
public class LoginResult {

    /** 登录方式：1 手机，2 微信，3 密码，4 token，5 极光 **/
    private final int status;
    /** 登录来源（loginFrom） **/
    private final int type;
    private final OkHttpException exception;

    public LoginResult(int status, int type, OkHttpException exception) {
        this.status = status;
        this.type = type;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
