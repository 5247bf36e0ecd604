/*
 * Models the order-query reply, where the payload reduces to a single success test.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 订单查询 Response
 */
public class OrderQueryResponse extends BaseResponse<OrderQueryResponse.Datas> {

	public static class Datas {
		/** 是否成功 1：成功  0：只读取配置 **/
		@SerializedName("result")
		private int mResult;

		/**
		 * True only for exactly 1, so 0, a missing key or any other number counts as not
		 * successful.
		 */
		public boolean success() {
			return mResult == 1;
		}

		@Override
		public String toString() {
			return "Datas{" +
					"mResult=" + mResult +
					'}';
		}
	}
}
