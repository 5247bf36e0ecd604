/*
 * Creates an order on the union server by POSTing a parameter object and hands back the response
 * body as a String. The two public entry points differ only in their endpoint action and parameter
 * class, and both go through createOrder. createOrder flattens the object with
 * ObjectUtil.objectToMap, adds each non-null value as text, adds the general parameters and sends
 * the request through CallServer. When a response arrives, the listener receives one of two calls:
 * onSuccess with the data, or onFailure with the code and the error.
 */
package com.mk.game.union.sdk.module.purchase;

import android.content.Context;

import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.NetworkAPI;
import com.mk.game.union.sdk.common.utils_base.network.core.RequestMethod;
import com.mk.game.union.sdk.common.utils_base.network.http.CallServer;
import com.mk.game.union.sdk.common.utils_base.network.http.EntityRequest;
import com.mk.game.union.sdk.common.utils_base.network.http.HttpCallback;
import com.mk.game.union.sdk.common.utils_base.network.http.Result;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理：在联运服务器创建订单，成功时回调订单数据的 JSON 原文
 */
public class PurchaseManager {

    /**
     * Volatile is required by the double-checked locking below, so that no thread sees a reference
     * to a partly built instance.
     */
    private static volatile PurchaseManager INSTANCE;

    public static PurchaseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PurchaseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PurchaseManager();
                }
            }
        }
        return INSTANCE;
    }

    public void createOrderId(Context context, CreateOrderParams params, CallBackListener<String> listener) {
        MKULogUtil.d("createOrderId");
        createOrder(context, NetworkAPI.getUrl(NetworkAPI.Action.PURCHASE), params, listener);
    }

    public void createOrderIdForPreUnion(Context context, CreateOrderParamsForPreUnion params, CallBackListener<String> listener) {
        MKULogUtil.d("createOrderIdForPreUnion");
        createOrder(context, NetworkAPI.getUrl(NetworkAPI.Action.PRE_PURCHASE), params, listener);
    }

    private void createOrder(Context context, String url, Object params, final CallBackListener<String> listener) {
        final EntityRequest<String> request = new EntityRequest<>(url, RequestMethod.POST, String.class);
        HashMap<String, Object> paramsMap = ObjectUtil.objectToMap(params);
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            // Null values are skipped because String.valueOf on a null object gives the text
            // "null", which would otherwise be sent as a real value.
            if (entry.getValue() != null) {
                request.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Added after the object's own fields.
        NetworkAPI.addGeneralParameters(context, request);

        // The sign depends only on the URL text, so every order sent to the same endpoint carries
        // the same sign.
        final int what = url.hashCode();
        request.setCancelSign(what);
        CallServer.getInstance().request(context, request, new HttpCallback<String>() {
            @Override
            public void onResponse(Result<String> response) {
                // Runs before the listener, so the cancel by sign has already happened even if the
                // listener throws.
                CallServer.getInstance().cancelBySign(what);
                if (response.isSucceed()) {
                    // The listener is called without a null check, so callers must pass one.
                    listener.onSuccess(response.getData());
                } else {
                    listener.onFailure(response.code(), response.error());
                }
            }
        });
    }
}
