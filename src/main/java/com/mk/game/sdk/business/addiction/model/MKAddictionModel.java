/*
 * Sends a real-name verification request through NetworkAPI and turns its untyped callback into a
 * typed RequestCallback. A success object that is not a RealNameResponse is dropped, and so is a
 * failure that is not an OkHttpException, so in those cases the caller's callback is never called.
 */
package com.mk.game.sdk.business.addiction.model;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.model.BaseModel;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.AuthRequest;
import com.mk.game.sdk.business.addiction.contract.MKAddictionContract;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.RealNameResponse;

/**
 * 
 *         防沉迷模块的数据请求层
 */
public class MKAddictionModel extends BaseModel implements MKAddictionContract.Model {

	@Override
	public void realNameVerify(Context context, AuthRequest authRequest,
			final RequestCallback<RealNameResponse> callback) {
		NetworkAPI.verifyRealName(context, authRequest, new ResultCallback() {
			@Override
			public void onFailure(Object errorObj, Bundle extraData) {
				// Only OkHttpException failures are forwarded, because RequestCallback takes that
				// type.
				if (errorObj instanceof OkHttpException) {
					OkHttpException ex = (OkHttpException) errorObj;
					callback.onFailure(ex, extraData);
				}
			}

			@Override
			public void onSuccess(Object successObj, Bundle extraData) {
				// The Bundle from NetworkAPI is passed on unchanged with the typed response.
				if (successObj instanceof RealNameResponse) {
					callback.onSuccess((RealNameResponse) successObj, extraData);
				}
			}
		});
	}
}
