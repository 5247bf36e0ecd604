/*
 * Declares the SMS code request that the login and floater Model interfaces inherit, so each of
 * them offers it alongside its own calls, with the result delivered through the given callback.
 */
package com.mk.game.sdk.base.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;
import com.mk.game.params.ActionEvent;

public interface MKContractBase {

    interface Model {
        void requestDynamicCaptcha(Context context, ActionEvent event, RequestCallback<DynamicCaptchaResponse> callback);
    }
}
