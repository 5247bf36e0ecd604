/*
 * Carries a third-party login failure code and a user-facing message.
 */
package com.mk.game.lib.core.plugin.verification.exception;

/**
 * 第三方登录失败信息：1 微信未安装，2 微信版本过低，-1 登录失败
 */
public class VerificationError extends Exception {

    private final int errorCode;
    private final String errorMsg;

    public VerificationError(int errorCode) {
        // Picks the message from the code when none is given.
        this(errorCode, defaultMsg(errorCode));
    }

    public VerificationError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Codes other than 1 and 2, including -1, get the generic failure text.
     */
    private static String defaultMsg(int errorCode) {
        switch (errorCode) {
            case 1:
                return "您还未安装微信客户端";
            case 2:
                return "微信版本过低，请升级微信";
            default:
                return "登录失败";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
