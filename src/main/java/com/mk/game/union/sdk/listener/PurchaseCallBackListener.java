/*
 * Callback for a purchase: outcome methods, plus onOrderId for delivering the order number.
 */
package com.mk.game.union.sdk.listener;

/**
 * 支付监听
 */
public interface PurchaseCallBackListener {

    void onSuccess();

    void onFailure(int errCode, String errMsg);

    void onCancel();

    /**
     * 支付结束，结果未知（订单号不存在或订单未支付）
     */
    void onComplete();

    void onOrderId(String orderId);
}
