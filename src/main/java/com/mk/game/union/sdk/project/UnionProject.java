/*
 * Routes login and purchase requests to the account and purchase managers. authLogin resolves the
 * login URL and hands it on with the caller's map. createOrder copies the map into a
 * CreateOrderParams and rejects it through the listener if a required field is empty. It then
 * picks a path by the special-channel config flag. Special channels pass the local params straight
 * to toChannelPurchase; the common path first asks the purchase manager for a server order and
 * passes its JSON reply instead. Both paths store what they pass under PARAMS_PURCHASE in the
 * caller's map.
 */
package com.mk.game.union.sdk.project;

import android.app.Activity;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.NetworkAPI;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.StringUtil;
import com.mk.game.union.sdk.common.utils_base.utils.XmlUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.module.account.AccountManager;
import com.mk.game.union.sdk.module.purchase.CreateOrderParams;
import com.mk.game.union.sdk.module.purchase.PurchaseManager;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionProject extends BaseProject {
    @Override
    public void authLogin(final Activity context, int type, HashMap<String, Object> map) {
        MKULogUtil.d("union auth login");
        String url = NetworkAPI.getUrl(NetworkAPI.Action.LOGIN);
        AccountManager.getInstance().authLogin(context, type, url, map);
    }

    @Override
    public void createOrder(final Activity context, final HashMap<String, Object> map,
                            final CallBackListener callBackListener) {
        // openId is taken from UnionSDKCache, not from the caller's map, and is validated below
        // with the other required fields.
        String openId = UnionSDKCache.getInstance().getOpenId();
        // A missing key becomes "", so the emptiness check below catches absent fields.
        String money = Objects.toString(map.get("amount"), "");
        String goodsId = Objects.toString(map.get("productId"), "");
        String goodsName = Objects.toString(map.get("productName"), "");
        String goodsDesc = Objects.toString(map.get("productDesc"), "");
        String roleId = Objects.toString(map.get("roleId"), "");
        String roleName = Objects.toString(map.get("roleName"), "");
        String roleLevel = Objects.toString(map.get("roleLevel"), "");
        String vipLevel = Objects.toString(map.get("roleVipLevel"), "");
        String power = Objects.toString(map.get("rolePower"), "");
        String serverId = Objects.toString(map.get("serverId"), "");
        String serverName = Objects.toString(map.get("serverName"), "");
        String gameOrderId = Objects.toString(map.get("cpOrderId"), "");
        String gameOrderBgUrl = Objects.toString(map.get("notifyUrl"), "");
        String extension = Objects.toString(map.get("extension"), "");

        CreateOrderParams params = new CreateOrderParams();
        params.setOpenId(openId);
        params.setMoney(money);
        params.setGameOrderId(gameOrderId);
        params.setGoodsId(goodsId);
        params.setGoodsName(goodsName);
        params.setGoodsDesc(goodsDesc);
        params.setRoleId(roleId);
        params.setRoleName(roleName);
        params.setRoleLevel(roleLevel);
        params.setServerId(serverId);
        params.setServerName(serverName);
        params.setExt(extension);

        // 校验传入参数
        if (StringUtil.isAnyEmpty(openId, money, goodsId, goodsName, goodsDesc, roleId, roleName,
                roleLevel, serverId, serverName, gameOrderId)) {
            // The failure is reported before any network call or map change. extension is not in
            // the required list, so an empty extension still passes.
            callBackListener.onFailure(ErrCode.PARAMS_ERROR, "please check pay required parameters");
            return;
        }

        // On this path the value under PARAMS_PURCHASE is this CreateOrderParams, while on the
        // common path it becomes a JSONObject, so whatever reads that key must accept both types.
        Boolean isSpecialChannel = XmlUtil.getBooleanValue(context, "MK_UNION_IS_SPECIAL_CHANNEL");
        if (isSpecialChannel) {
            map.put("PARAMS_PURCHASE", params);//special:create order in channel sdk
            MKULogUtil.d("union special purchase");
            toChannelPurchase(context, map, callBackListener);
        } else {
            commonPurchase(context, map, params, callBackListener);
        }
    }

    /**
     * Creates the order on the union server first. Only a successful, JSON-parsable reply
     * continues to toChannelPurchase, and every failure reaches the caller as
     * CREATE_ORDER_ID_FAILED.
     */
    private void commonPurchase(final Activity context, final HashMap<String, Object> map,
                                CreateOrderParams params, final CallBackListener callBackListener) {
        MKULogUtil.d("union common purchase");
        PurchaseManager.getInstance().createOrderId(context, params, new CallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                MKULogUtil.d("union create order id success:" + s);
                try {
                    // A reply that is not a JSON object throws here and becomes a failure instead
                    // of a purchase.
                    JSONObject object = new JSONObject(s);
                    map.put("PARAMS_PURCHASE", object);// common:create order in union server
                    toChannelPurchase(context, map, callBackListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackListener.onFailure(ErrCode.CREATE_ORDER_ID_FAILED, "channel purchase failure msg: data parse error");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                MKULogUtil.e("purchase create order failure msg = " + errorMsg + "[" + errorCode + "]");
                // The manager's own code survives only inside the message: errorMsg "timeout" with
                // code 500 becomes "union create order id failure msg:timeout[500]".
                callBackListener.onFailure(ErrCode.CREATE_ORDER_ID_FAILED,
                        "union create order id failure msg:" + errorMsg + "[" + errorCode + "]");
            }
        });
    }
}
