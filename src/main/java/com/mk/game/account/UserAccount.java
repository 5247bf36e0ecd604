/*
 * Holds one saved login account: the identity fields, the credentials used to sign in again, and
 * the login method and origin. Each value is written and read through its own accessor, with
 * nothing checked or derived on the way.
 */
package com.mk.game.account;

import com.mk.game.sdk.business.account.LoginViewType;

/**
 * 本地保存的登录账号（表 user）。
 */
public class UserAccount {

    private String userId;
    private String username;
    private String nickname;
    private String password;
    /**
     * Kept with the password, so a saved account can sign in again by token or by password.
     */
    private String token;
    private String phone;
    private String sourceId;
    private String gameId;
    /** 登录时间（毫秒），账号列表按它排序 **/
    private long time;
    /** 1 手机，2 微信，3 密码，4 token，5 极光 **/
    private int loginType;
    /** 发起登录的页面（1/4/9/10 为自动登录来源） **/
    private int loginFrom;
    private LoginViewType loginViewType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Milliseconds, and the account list sorts on this value, so it should be set on every
     * successful login.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Expects one of the codes 1 to 5 listed on the field; no range check is made, so any int is
     * stored as given.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** The page the login came from. */
    public int getLoginFrom() {
        return loginFrom;
    }

    /**
     * Values 1, 4, 9 and 10 mark an automatic login, so callers that test for those must pass the
     * same codes here.
     */
    public void setLoginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
    }

    public void setLoginViewType(LoginViewType loginViewType) {
        this.loginViewType = loginViewType;
    }
}
