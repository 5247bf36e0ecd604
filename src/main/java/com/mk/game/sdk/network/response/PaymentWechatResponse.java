/*
 * Models the reply for the second payment route. Besides the order id, channel and report switch,
 * the payload maps "pay" to a PayInfo object. PayInfo holds the seven string parameters the client
 * needs to start the payment: app id, nonce, package, partner id, prepay id, sign and timestamp.
 * Callers read Datas first and then its PayInfo, which is null if the reply has no "pay" object.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付 Response
 */
public class PaymentWechatResponse extends BaseResponse<PaymentWechatResponse.Datas> {

    public static class Datas {
        /** 是否对当前时间段进行上报付费操作：4 上报  12 不上报 **/
        @SerializedName("reportMoney")
        private int mReportMoney;

        /** 后台上报渠道：alipay  wechat  **/
        @SerializedName("payChannel")
        private int mPayChannel;

        /** 微信支付信息 **/
        @SerializedName("pay")
        private PayInfo mPayInfo;

        /** 订单号 **/
        @SerializedName("orderId")
        private String mOrderId;

        public String getOrderId() {
            return mOrderId;
        }

        public int getPayChannel() {
            return mPayChannel;
        }

        public PayInfo getPayInfo() {
            return mPayInfo;
        }

        /**
         * Uses the same 4 and 12 convention as PaymentAliResponse; 0 when the key is absent.
         */
        public int getReportMoney() {
            return mReportMoney;
        }

        /**
         * Nests PayInfo's toString, so the output includes the sign and prepay id.
         */
        @Override
        public String toString() {
            return "Datas{" +
                    "mReportMoney=" + mReportMoney +
                    ", mPayChannel=" + mPayChannel +
                    ", mPayInfo=" + mPayInfo +
                    ", mOrderId='" + mOrderId + '\'' +
                    '}';
        }

        /**
         * Declared without static, so it is tied to an enclosing Datas instance.
         */
        public class PayInfo {

            /** 微信支付appId **/
            @SerializedName("appid")
            private String mAppId;

            /** 微信支付noncestr **/
            @SerializedName("noncestr")
            private String mNonceStr;

            /** 微信支付package **/
            @SerializedName("package")
            private String _package;

            /** 微信支付partnerid **/
            @SerializedName("partnerid")
            private String mPartnerId;

            /** 微信支付prepayid **/
            @SerializedName("prepayid")
            private String mPrepayid;

            /** 微信支付sign **/
            @SerializedName("sign")
            private String mSign;

            /** 微信支付timestamp **/
            @SerializedName("timestamp")
            private String mTimestamp;

            public String getAppId() {
                return mAppId;
            }

            public String getNonceStr() {
                return mNonceStr;
            }

            public String getPartnerId() {
                return mPartnerId;
            }

            public String getPrepayid() {
                return mPrepayid;
            }

            public String getSign() {
                return mSign;
            }

            /**
             * The timestamp stays a string exactly as received, with no conversion to a number.
             */
            public String getTimestamp() {
                return mTimestamp;
            }

            public String get_package() {
                return _package;
            }

            @Override
            public String toString() {
                return "PayInfo{" +
                        "mAppId='" + mAppId + '\'' +
                        ", mNonceStr='" + mNonceStr + '\'' +
                        ", _package='" + _package + '\'' +
                        ", mPartnerId='" + mPartnerId + '\'' +
                        ", mPrepayid='" + mPrepayid + '\'' +
                        ", mSign='" + mSign + '\'' +
                        ", mTimestamp='" + mTimestamp + '\'' +
                        '}';
            }
        }
    }
}
