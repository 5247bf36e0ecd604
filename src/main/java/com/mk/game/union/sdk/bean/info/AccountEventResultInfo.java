/*
 * Result of an account event, holding the event type, a status code, a message and the user's
 * details. Its toString prints all four.
 */
package com.mk.game.union.sdk.bean.info;

/**
 * 账号事件结果：1000 登录成功，1001 登录失败，1002 登录取消，1006 登出成功
 */
public class AccountEventResultInfo {

    private int eventType;
    private int statusCode;
    private String message;
    private UserInfo userInfo;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * statusCode has only a setter here, so outside this class it is read back only through
     * toString.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Despite its name, this setter writes the message field.
     */
    public void setMsg(String msg) {
        this.message = msg;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "AccountEventResultInfo{" +
                "eventType=" + eventType +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
