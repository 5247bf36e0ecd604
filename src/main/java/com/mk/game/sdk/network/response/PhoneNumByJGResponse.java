/*
 * Models the reply to an uplink phone-number lookup, whose payload is one phone-number string.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 上行获取手机号响应
 *
 */
public class PhoneNumByJGResponse extends BaseResponse<PhoneNumByJGResponse.Datas> {

    public static class Datas {

        /** 手机号 **/
        @SerializedName("phoneNum")
        private String phoneNum;

        /**
         * Returns null when "phoneNum" is missing.
         */
        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
