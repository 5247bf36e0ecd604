/*
 * Carries a union login reply's gameUrl and redirect; this class only reads them and never sets
 * them.
 */
package com.mk.game.union.sdk.module.response;

/**
 * 联运登录返回数据
 */
public class AccountResponse {

    private String gameUrl;
    private String redirect;

    public String getGameUrl() {
        return gameUrl;
    }

    public String getRedirect() {
        return redirect;
    }
}
