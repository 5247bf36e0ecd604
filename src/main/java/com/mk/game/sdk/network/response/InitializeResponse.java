/*
 * Models the initialization reply: a customer-service contact string, an open-login switch kept as
 * a raw string, and a nested result object whose "result" value is also a string.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化 Response
 */
public class InitializeResponse extends BaseResponse<InitializeResponse.Datas> {

    public static class Datas {
        /** 客服QQ号 **/
        @SerializedName("kf")
        private String mCsQq;
        @SerializedName("openWechatLogin")
        private String openWechatLogin;

        public String getCsQq() {
            return mCsQq;
        }

        /**
         * Returned as the server sent it, with no parsing to boolean, so callers must compare the
         * text themselves.
         */
        public String getOpenWechatLogin() {
            return openWechatLogin;
        }

        /**
         * Declared without static, so each instance belongs to an enclosing Datas.
         */
        public class Result {
            @SerializedName("result")
            private String result;

            public String getResult() {
                return result;
            }
        }

        @SerializedName("result")
        private Result result;

        /**
         * Returns null when the reply has no "result" key.
         */
        public Result getResult() {
            return result;
        }
    }
}
