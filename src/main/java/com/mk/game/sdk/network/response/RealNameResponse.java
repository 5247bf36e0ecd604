/*
 * Models the real-name verification reply: a result code and a tip string, the same pair the login
 * reply carries.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证 Response
 */
public class RealNameResponse extends BaseResponse<RealNameResponse.Datas> {

    public static class Datas {
        /** 实名认证后台返回结果：4 成年 8未成年 12 未实名 **/
        @SerializedName("realNameAuthResult")
        private int mRealNameAuthResult;
        /** 实名认证提示 **/
        @SerializedName("authTips")
        private String mAuthTips;

        public String getAuthTips() {
            return mAuthTips;
        }

        /**
         * Per the field note, 4 means adult, 8 minor and 12 not verified; a missing key reads 0.
         */
        public int getRealNameAuthResult() {
            return mRealNameAuthResult;
        }

        @Override
        public String toString() {
            // The output starts with a comma after the opening brace, since the first entry
            // carries a leading separator.
            return "Datas{" +
                    ", mRealNameAuthResult=" + mRealNameAuthResult +
                    ", mAuthTips='" + mAuthTips + '\'' +
                    '}';
        }
    }
}
