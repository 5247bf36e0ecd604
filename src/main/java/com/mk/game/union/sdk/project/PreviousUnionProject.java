/*
 * Implements login and order creation against the previous union backend on top of BaseProject.
 * authLogin sends the channel's URL parameters to the PRE_LOGIN endpoint through AccountManager.
 * createOrder gathers the app credentials from the cached game URL, the cached open id and the
 * game's pay fields, validates the required ones, asks PurchaseManager for a union order, and on
 * success attaches the returned JSON to payParams before handing off to BaseProject's channel
 * purchase.
 */
package com.mk.game.union.sdk.project;

import android.app.Activity;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.NetworkAPI;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ParameterUtil;
import com.mk.game.union.sdk.common.utils_base.utils.StringUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.module.account.AccountManager;
import com.mk.game.union.sdk.module.purchase.CreateOrderParamsForPreUnion;
import com.mk.game.union.sdk.module.purchase.PurchaseManager;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousUnionProject extends BaseProject {
    @Override
    public void authLogin(final Activity activity, final int oauthType, final HashMap<String, Object> urlParamsMap) {
        MKULogUtil.d("previousUnionProject auth login");
        String url = NetworkAPI.getUrl(NetworkAPI.Action.PRE_LOGIN);
        AccountManager.getInstance().authLogin(activity, oauthType, url, urlParamsMap);
    }

    @Override
    public void createOrder(final Activity activity, final HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        // appId and openKey come from the query part of the cached gameUrl, not from payParams;
        // both are among the required values checked below.
        HashMap<String, Object> urlParamsMap = ParameterUtil.getQueryParameterMap((String) UnionSDKCache.getInstance().get("gameUrl"));
        String openKey = (String) urlParamsMap.get("openKey");
        String appId = (String) urlParamsMap.get("appId");

        // openId is read from the cache rather than from the game's pay parameters.
        String openId = UnionSDKCache.getInstance().getOpenId();
        // A missing key becomes "", so the emptiness check below catches absent pay fields.
        String amount = Objects.toString(payParams.get("amount"), "");
        String productId = Objects.toString(payParams.get("productId"), "");
        String productName = Objects.toString(payParams.get("productName"), "");
        String productDesc = Objects.toString(payParams.get("productDesc"), "");
        String roleId = Objects.toString(payParams.get("roleId"), "");
        String roleName = Objects.toString(payParams.get("roleName"), "");
        String roleLevel = Objects.toString(payParams.get("roleLevel"), "");
        String roleVipLevel = Objects.toString(payParams.get("roleVipLevel"), "");
        String rolePower = Objects.toString(payParams.get("rolePower"), "");
        String serverId = Objects.toString(payParams.get("serverId"), "");
        String serverName = Objects.toString(payParams.get("serverName"), "");
        String cpOrderId = Objects.toString(payParams.get("cpOrderId"), "");
        String notifyUrl = Objects.toString(payParams.get("notifyUrl"), "");
        String ext = Objects.toString(payParams.get("extension"), "");

        CreateOrderParamsForPreUnion createOrderParams = new CreateOrderParamsForPreUnion();
        createOrderParams.setOpenId(openId);
        createOrderParams.setAppId(appId);
        createOrderParams.setOpenKey(openKey);
        createOrderParams.setAppOrderId(cpOrderId);
        createOrderParams.setAppUserName(roleName);
        createOrderParams.setData(roleName);
        createOrderParams.setExt(ext);
        createOrderParams.setGoodsName(productName);
        createOrderParams.setMoney(amount);

        // Validation runs after the params object is built but before any request, e.g. payParams
        // without cpOrderId yields "" and fails here with PARAMS_ERROR, so no order is created.
        if (StringUtil.isAnyEmpty(openId, amount, productName, cpOrderId, appId, openKey)) {
            callBackListener.onFailure(ErrCode.PARAMS_ERROR, "please check pay required parameters");
            return;
        }

        // A successful response arrives as a JSON string holding the created order.
        PurchaseManager.getInstance().createOrderIdForPreUnion(activity, createOrderParams, new CallBackListener<String>() {
            @Override
            public void onSuccess(String orderData) {
                MKULogUtil.d("previousUnionProject create order id success:" + orderData);

                try {
                    JSONObject orderDataObj = new JSONObject(orderData);
                    // Stored under PARAMS_PURCHASE in the caller's own map, which is then passed
                    // on to the channel purchase.
                    payParams.put("PARAMS_PURCHASE", orderDataObj);
                    toChannelPurchase(activity, payParams, callBackListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not a JSON object is reported as CREATE_ORDER_ID_FAILED
                    // and the channel purchase is never started.
                    callBackListener.onFailure(ErrCode.CREATE_ORDER_ID_FAILED, "channel purchase failure msg: data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                MKULogUtil.e("purchase create order failure msg = " + msg + "[" + code + "]");
                // Server-side failures are also mapped to CREATE_ORDER_ID_FAILED, keeping the
                // original code in brackets.
                callBackListener.onFailure(ErrCode.CREATE_ORDER_ID_FAILED, "union create order id failure msg:" + msg + "[" + code + "]");
            }
        });
    }

}
