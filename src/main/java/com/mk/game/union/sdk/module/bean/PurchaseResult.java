/*
 * Mutable pair of a status code and a message whose meaning depends on the status.
 */
package com.mk.game.union.sdk.module.bean;

/**
 * 支付结果：status 1 = message 为订单号，2 = 支付完成
 */
public class PurchaseResult {

    public int status;
    public Object message;

    public PurchaseResult(int status, Object message) {
        this.status = status;
        this.message = message;
    }
}
