/*
 * Models the login reply, whose payload gives the signed-in account's identity, token, phone and
 * binding state, real-name verification flags, first-purchase status and H5 links. Every field is
 * read from JSON by Gson through @SerializedName and exposed through getters only, so once parsed
 * the payload cannot be changed.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 登录 Response
 */
public class InternalLoginResponse extends BaseResponse<InternalLoginResponse.Datas> {

    /**
     * Field initializers survive a missing key because Gson calls the implicit no-argument
     * constructor: loginDay stays -1 and mDiscount stays 0, while the other ints read 0, booleans
     * false and strings null.
     */
    public static class Datas {
        /** 游戏id(用于日志填写) **/
        @SerializedName("gameId")
        private String gameId;
        /** 重命名之前的id(用于上报) **/
        @SerializedName("sourceId")
        private String sourceId;
        /** 玩家登陆天数 **/
        @SerializedName("loginDay")
        private int loginDay = -1;
        /** 玩家是否需要绑定手机号 **/
        @SerializedName("needBindPhone")
        private boolean needBindPhone;
        /** 玩家当前手机号 **/
        @SerializedName("phone")
        private String phone;
        /** 是否新用户 **/
        @SerializedName("newUser")
        private boolean newUser;
        /** 微信H5链接,|分割多个限制,|前部分表示充值档位如6钻,|后部分是url **/
        @SerializedName("gameUrl")
        private String gameUrl;
        /** 原神的微信H5链接 **/
        @SerializedName("yuanshenUrl")
        private String yuanshenUrl;
        /** 客服QQ号 **/
        @SerializedName("kf")
        private String kf;
        /**
         * Kept as a raw string with no parsing, like the other switch-like values here.
         */
        @SerializedName("openH5Pay")
        private String openH5Pay;
        /** 用户id **/
        @SerializedName("userId")
        private String userId;
        /** token **/
        @SerializedName("token")
        private String token;
        /** 是否需要进行实名认证：1：需要，0：不需要 **/
        @SerializedName("openRealName")
        private int mOpenRealName;
        /** 实名认证后台返回结果：4 成年 8未成年 12 未实名 **/
        @SerializedName("realNameAuthResult")
        private int mRealNameAuthResult;
        /** 实名认证提示 **/
        @SerializedName("authTips")
        private String mAuthTips;
        /** 是否是首冲用户 1:否 2:是 **/
        @SerializedName("discount")
        private int mDiscount = 0;

        public String getAuthTips() {
            return mAuthTips;
        }

        /**
         * Reads 0 when "discount" is absent, a value outside the documented 1 and 2.
         */
        public int getDiscount() {
            return mDiscount;
        }

        public String getGameId() {
            return gameId;
        }

        /**
         * Returns the raw '|'-joined text, for example a tier part, then '|', then a url; no
         * splitting is done here.
         */
        public String getGameUrl() {
            return gameUrl;
        }

        public String getKf() {
            return kf;
        }

        /**
         * -1 means the server sent no "loginDay" key.
         */
        public int getLoginDay() {
            return loginDay;
        }

        /**
         * False both when the server says false and when the key is missing.
         */
        public boolean getNeedBindPhone() {
            return needBindPhone;
        }

        public String getOpenH5Pay() {
            return openH5Pay;
        }

        public int getOpenRealName() {
            return mOpenRealName;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * 0 when the key is absent, which matches none of the documented 4, 8 or 12.
         */
        public int getRealNameAuthResult() {
            return mRealNameAuthResult;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getYuanshenUrl() {
            return yuanshenUrl;
        }

        public boolean isNewUser() {
            return newUser;
        }

        @Override
        public String toString() {
            // Prints the token and phone number in full, so any log of this string contains them.
            return "Datas{" +
                    "gameId='" + gameId + '\'' +
                    ", sourceId='" + sourceId + '\'' +
                    ", loginDay=" + loginDay +
                    ", needBindPhone=" + needBindPhone +
                    ", phone='" + phone + '\'' +
                    ", newUser=" + newUser +
                    ", gameUrl='" + gameUrl + '\'' +
                    ", yuanshenUrl='" + yuanshenUrl + '\'' +
                    ", kf='" + kf + '\'' +
                    ", openH5Pay='" + openH5Pay + '\'' +
                    ", userId='" + userId + '\'' +
                    ", token='" + token + '\'' +
                    ", mOpenRealName=" + mOpenRealName +
                    ", mRealNameAuthResult=" + mRealNameAuthResult +
                    ", mAuthTips='" + mAuthTips + '\'' +
                    ", mDiscount='" + mDiscount + '\'' +
                    '}';
        }
    }
}
