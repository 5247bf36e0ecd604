/*
 * Models the upgrade reply. The payload holds an update block with a force flag and a download
 * path, plus a nested result string. Callers get the nested objects through the Datas getters and
 * must handle null when either key is absent.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 升级 Response
 */
public class UpgradeInfoResponse extends BaseResponse<UpgradeInfoResponse.Datas> {

	public static class Datas {

		/**
		 * Static, so Gson can build it without an enclosing instance; the force flag is false when
		 * the key is missing.
		 */
		public static class AdvUpdateInfo {

			/** 是否强制更新 **/
			@SerializedName("forceUpdate")
			private boolean mForceUpdate;
			/** 更新路径 **/
			@SerializedName("updateUrl")
			private String mUpdateUrl;

			public String getUpdateUrl() {
				return mUpdateUrl;
			}

			public boolean isForceUpdate() {
				return mForceUpdate;
			}

			@Override
			public String toString() {
				return "AdvUpdateInfo{" +
						"mForceUpdate=" + mForceUpdate +
						", mUpdateUrl='" + mUpdateUrl + '\'' +
						'}';
			}
		}


		public static class Result {

			@SerializedName("result")
			private String mResult;

			public String getResult() {
				return mResult;
			}
		}

		/** 升级信息 **/
		@SerializedName("advUpdate")
		private AdvUpdateInfo mAdvUpdateInfo;

		@SerializedName("result")
		private Result mResult;

		/**
		 * Returns null when the reply has no "advUpdate" object.
		 */
		public AdvUpdateInfo getAdvUpdateInfo() {
			return mAdvUpdateInfo;
		}

		public Result getResult() {
			return mResult;
		}
	}
}
