/*
 * Holds the data returned for a logged-in user: the game URL, a nonce, the open id, a signature
 * and a timestamp, each with a plain getter and setter.
 */
package com.mk.game.union.sdk.bean.info;

/**
 * 登录用户信息
 */
public class UserInfo {

    /**
     * 游戏地址
     */
    private String gameUrl;
    private String nonce;
    private String openId;
    private String sign;
    /**
     * ts is a primitive long, so it reads 0 until it is set.
     */
    private long ts;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "gameUrl='" + gameUrl + '\'' +
                ", nonce='" + nonce + '\'' +
                ", openId='" + openId + '\'' +
                ", sign='" + sign + '\'' +
                ", ts=" + ts +
                '}';
    }
}
