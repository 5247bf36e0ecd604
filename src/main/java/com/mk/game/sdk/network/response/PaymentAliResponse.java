/*
 * Models the reply for the first payment route: an order id, a channel number, a report switch and
 * the payment payload as a single string.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝支付 Response
 */
public class PaymentAliResponse extends BaseResponse<PaymentAliResponse.Datas> {

    public static class Datas {
        /** 订单号 **/
        @SerializedName("orderId")
        private String mOrderId;

        /** 后台上报渠道：alipay  wechat  **/
        @SerializedName("payChannel")
        private int mPayChannel;

        /** 支付宝支付信息 **/
        @SerializedName("pay")
        private String mPay;

        /** 是否对当前时间段进行上报付费操作：4 上报  12 不上报**/
        @SerializedName("reportMoney")
        private int mReportMoney;

        public String getOrderId() {
            return mOrderId;
        }

        /**
         * The "pay" value is an opaque string here, while PaymentWechatResponse maps the same key
         * to a structured PayInfo object.
         */
        public String getPay() {
            return mPay;
        }

        public int getPayChannel() {
            return mPayChannel;
        }

        /**
         * Per the field note, 4 means report and 12 means no report; a missing key gives 0.
         */
        public int getReportMoney() {
            return mReportMoney;
        }
    }
}
