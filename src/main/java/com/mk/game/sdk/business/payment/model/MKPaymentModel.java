/*
 * Adapts the two payment-order network calls to typed callbacks: each method submits the order
 * through NetworkAPI and forwards the untyped result to the caller's RequestCallback only when its
 * runtime type matches, so failures reach the caller as OkHttpException and successes as the
 * channel's own response type.
 */
package com.mk.game.sdk.business.payment.model;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.model.BaseModel;
import com.mk.game.params.PaymentParams;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.sdk.business.payment.contract.MKPaymentContract;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.PaymentAliResponse;
import com.mk.game.sdk.network.response.PaymentWechatResponse;

/**
 * <pre>
 *     desc   : 支付数据model层
 * </pre>
 */
public class MKPaymentModel extends BaseModel implements MKPaymentContract.Model {

    @Override
    public void paymentAliOrder(Context context, PaymentParams params,
                                final RequestCallback<PaymentAliResponse> callback) {
        // Results that are not the expected type are dropped, so the caller's callback may never
        // fire for such a result.
        NetworkAPI.submitAliPayment(context, params, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                // A failure object of any other type, including null, is ignored and onFailure is
                // not called.
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                // The cast is done only after the instanceof check, so a mismatched payload cannot
                // throw ClassCastException here.
                if (o instanceof PaymentAliResponse) {
                    callback.onSuccess((PaymentAliResponse) o, bundle);
                }
            }
        });
    }

    @Override
    public void paymentWechatOrder(Context context, PaymentParams params,
                                   final RequestCallback<PaymentWechatResponse> callback) {
        // Same adapter pattern as the Alipay order, but the success payload must be a
        // PaymentWechatResponse.
        NetworkAPI.submitWechatPayment(context, params, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                if (o instanceof PaymentWechatResponse) {
                    callback.onSuccess((PaymentWechatResponse) o, bundle);
                }
            }
        });
    }
}
