/*
 * Declares the payment model with one call per pay channel, Ali or Wechat. Each call takes the
 * order parameters and returns that channel's own reply type through a request callback.
 */
package com.mk.game.sdk.business.payment.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.PaymentParams;
import com.mk.game.sdk.network.response.PaymentAliResponse;
import com.mk.game.sdk.network.response.PaymentWechatResponse;

public interface MKPaymentContract {

    interface Model {
        void paymentAliOrder(Context context, PaymentParams params, RequestCallback<PaymentAliResponse> callback);

        void paymentWechatOrder(Context context, PaymentParams params, RequestCallback<PaymentWechatResponse> callback);
    }
}
