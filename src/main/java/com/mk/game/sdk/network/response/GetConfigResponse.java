/*
 * Models the configuration reply, whose payload carries two integer switches described as 0/1
 * flags.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 配置 Response
 */
public class GetConfigResponse extends BaseResponse<GetConfigResponse.Datas> {

	/**
	 * Both switches start at 0, so a key missing from the JSON reads as 0, because Gson builds
	 * this class through its no-argument constructor.
	 */
	public static class Datas {
		/** 上报结果：0不上报，1:上报 **/
		@SerializedName("reportResult")
		private int mReportResult = 0;
		/** 1：随机打开 0：不随机 **/
		@SerializedName("randomOpen")
		private int mRandomOpen = 0;

		public int getRandomOpen() {
			return mRandomOpen;
		}

		public int getReportResult() {
			return mReportResult;
		}

		@Override
		public String toString() {
			return "Datas{" +
					"mReportResult=" + mReportResult +
					", mRandomOpen=" + mRandomOpen +
					'}';
		}
	}
}
