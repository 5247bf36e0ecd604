/*
 * Carries one account result to the game project: an event code, an error code, a message and an
 * optional AccountBean with the session fields. AccountManager fills it in callBackToProject and
 * leaves the AccountBean null for failures, cancels and logout. AccountBean keeps the login flag,
 * identifiers, signature data and the game URL, and stores the timestamp as a long parsed from the
 * text taken from the URL.
 */
package com.mk.game.union.sdk.module.bean;

import android.text.TextUtils;

import com.mk.game.union.sdk.common.utils_base.parse.proguard.ProguardObject;

/**
 * 账号回调数据模型(返回给项目方的数据模型)
 */
public class AccountCallBackBean extends ProguardObject {
    /**
     * 回调类型
     */
    private int mEvent;
    /**
     * 错误码
     */
    private int mErrorCode;
    /**
     * 提示信息
     */
    private String mMessage;
    /**
     * 数据
     */
    private AccountBean mAccountBean;

    public int getEvent() {
        return mEvent;
    }

    public void setEvent(int event) {
        this.mEvent = event;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.mAccountBean = accountBean;
    }

    public AccountBean getAccountBean() {
        return mAccountBean;
    }

    /**
     * Session data; only the success path of login creates one, filling the login flag, game URL,
     * openId, nonce, sign and ts.
     */
    public static class AccountBean {
        //是否登录
        private boolean isLogin;
        private String mGameId;
        private String mOpenId;
        private String mPassId;
        private String mSign;
        private String mAdDelivery;
        private String mNonce;
        private String mGameUrl;
        /**
         * Held as a number even though the setter takes text from a URL query.
         */
        private long mTs;

        public String getGameUrl() {
            return mGameUrl;
        }

        public void setGameUrl(String gameUrl) {
            this.mGameUrl = gameUrl;
        }

        public boolean isLogin() {
            return isLogin;
        }

        public void setLogin(boolean login) {
            isLogin = login;
        }

        public String getGameId() {
            return mGameId;
        }

        public void setGameId(String gameId) {
            this.mGameId = gameId;
        }

        public String getOpenId() {
            return mOpenId;
        }

        public void setOpenId(String openId) {
            this.mOpenId = openId;
        }

        public String getPassId() {
            return mPassId;
        }

        public void setPassId(String passId) {
            this.mPassId = passId;
        }

        public String getSign() {
            return mSign;
        }

        public void setSign(String sign) {
            this.mSign = sign;
        }

        public String getAdDelivery() {
            return mAdDelivery;
        }

        public void setAdDelivery(String adDelivery) {
            this.mAdDelivery = adDelivery;
        }

        public String getNonce() {
            return mNonce;
        }

        public void setNonce(String nonce) {
            this.mNonce = nonce;
        }

        public long getTs() {
            return mTs;
        }

        /**
         * Null or empty text is read as "0", so ts becomes 0; "12345" becomes 12345L. Text that is
         * not a valid long makes Long.parseLong throw NumberFormatException.
         */
        public void setTs(String ts) {
            this.mTs = Long.parseLong(TextUtils.isEmpty(ts) ? "0" : ts);
        }

        @Override
        public String toString() {
            // Prints every field, including sign and nonce; mTs is wrapped in quotes like the text
            // fields even though it is a number.
            return "AccountBean{" +
                    "isLogin=" + isLogin +
                    ", mGameId='" + mGameId + '\'' +
                    ", mOpenId='" + mOpenId + '\'' +
                    ", mPassId='" + mPassId + '\'' +
                    ", mSign='" + mSign + '\'' +
                    ", mAdDelivery='" + mAdDelivery + '\'' +
                    ", mNonce='" + mNonce + '\'' +
                    ", mTs='" + mTs + '\'' +
                    ", mGameUrl='" + mGameUrl + '\'' +
                    '}';
        }
    }
}
