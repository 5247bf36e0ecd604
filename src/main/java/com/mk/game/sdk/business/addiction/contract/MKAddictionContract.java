/*
 * Declares the single real-name verification call: the implementation takes the user's name and ID
 * card in an AuthRequest and answers through the callback with a RealNameResponse. Unlike the
 * login and floater Model interfaces, this one does not extend the base contract.
 */
package com.mk.game.sdk.business.addiction.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.AuthRequest;
import com.mk.game.sdk.network.response.RealNameResponse;

public interface MKAddictionContract {

    /**
     * 
     * 防沉迷认证相关的接口
     *
     */
    interface Model {
    
        /**
         * 请求实名认证
         * @param callback 回调
         */
        public void realNameVerify(Context context, AuthRequest authRequest,
                                                RequestCallback<RealNameResponse> callback);
    }
}
