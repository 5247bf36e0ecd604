/*
 * Mutable holder for an access token and a user id, filled through setters. Both stay null until
 * they are set.
 */
package com.mk.game.k;

/**
 * 登录信息类
 *
 */
public class AuthInfo {

    private String accessToken;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
