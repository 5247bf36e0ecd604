package com.mk.game.sdk.base.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback2;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;
import com.mk.game.params.ActionEvent;

/**
 * Model side of the base contract; the captcha result is delivered only through the callback.
 */
public interface MKContractBase$Model {
    void requestDynamicCaptcha(Context context, ActionEvent event, RequestCallback2<DynamicCaptchaResponse> callback);
}
