/*
 * Runs real-name verification for the view layer. It shows loading, asks the model, then hides
 * loading and either publishes the error message as a tip or publishes the response to
 * realNameResult for observers.
 */
package com.mk.game.sdk.business.addiction.vm;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.base.BaseModelPresenter;
import com.mk.game.lib.core.mvvm.observer.MutableLiveData;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.AuthRequest;
import com.mk.game.sdk.business.addiction.model.MKAddictionModel;
import com.mk.game.sdk.network.response.RealNameResponse;

/**
 * 
 *         防沉迷的VM
 */
public class MKAddictionViewModel extends BaseModelPresenter<MKAddictionModel> {

	/**
	 * 实名认证结果封装数据
	 */
	public MutableLiveData<RealNameResponse> realNameResult = new MutableLiveData<>();

	public void requestRealNameVerify(Context context, AuthRequest authRequest) {
		// Every path below dispatches hideLoading, except when the model drops a result
		// of an unexpected type.
		showLoading.dispatchChanged(null);
		model.realNameVerify(context, authRequest, new RequestCallback<RealNameResponse>() {
			@Override
			public void onFailure(OkHttpException ex, Bundle extraData) {
				hideLoading.dispatchChanged(null);
				// The exception's message is cast to String and shown as the tip text.
				tipMessage.dispatchChanged((String) ex.getMsg());
			}

			@Override
			public void onSuccess(RealNameResponse response, Bundle extraData) {
				hideLoading.dispatchChanged(null);
				// Observers of realNameResult receive the server response only on success;
				// failures go to tipMessage instead.
				realNameResult.dispatchChanged(response);
			}
		});
	}
}
