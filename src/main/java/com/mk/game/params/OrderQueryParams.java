/*
 * Holds the order id to look up and a Bundle; both are final, set once in the constructor and
 * returned unchanged by the getters.
 */
package com.mk.game.params;

import android.os.Bundle;

/**
 * 订单查询参数：服务端订单号。
 */
public class OrderQueryParams {

    private final String orderId;
    private final Bundle bundle;

    public OrderQueryParams(String orderId, Bundle bundle) {
        this.orderId = orderId;
        this.bundle = bundle;
    }

    public String getOrderId() {
        return orderId;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
