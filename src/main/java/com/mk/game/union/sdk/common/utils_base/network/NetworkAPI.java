/*
 * Builds endpoint URLs for each request Action and adds common identity parameters to requests.
 * Each pattern is formatted with the pass id from UnionSDKCache. initUrl can swap the default host
 * for one from the cache; it must run before getUrl for the swap to apply, since getUrl reads the
 * static CURRENT_HOST that initUrl sets.
 */
package com.mk.game.union.sdk.common.utils_base.network;

import android.content.Context;
import android.text.TextUtils;

import com.mk.game.union.sdk.common.utils_base.network.core.rest.Request;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;

import java.util.HashMap;

public class NetworkAPI {

    public static enum Action {
        PURCHASE, LOGIN, LOAD_CONFIG,VIEW,RECHARGE,MISS_ORDER_PROCESS,GUID,PRE_LOGIN,PRE_PURCHASE,PRE_RECHARGE,PRE_VERIFY
    }

    // 默认服务器
    private final static String HOST = "https://api.unionsdk.example";

    // 调试服务器
    private final static String DEBUG_HOST = "https://test.api.unionsdk.example";

    /**
     * Every pattern begins with HOST, which lets getUrl replace the host prefix as plain text.
     */
    private final static String API = HOST+"/";
    private final static HashMap<Action, String> APIs;

    /**
     * Null until initUrl finds a non-empty sdkUrl; once set, later empty values leave it
     * unchanged.
     */
    private static String CURRENT_HOST;

    static {

        APIs = new HashMap<>();
        APIs.put(Action.PURCHASE, API + "pass4/master/pass/%s/order");
        APIs.put(Action.LOGIN, API + "pass4/master/pass/%s/login");
        APIs.put(Action.LOAD_CONFIG, API + "pass4/master/pass/%s/loadConfig");
        APIs.put(Action.VIEW, API + "pass4/master/pass/api/%s/view");
        APIs.put(Action.RECHARGE, API + "pass4/master/pass/%s/recharge");
        APIs.put(Action.MISS_ORDER_PROCESS, API + "pass4/master/pass/api/%s/missOrderProcess");
        APIs.put(Action.GUID, API + "pass4/master/pass/api/%s/getGuid");
        // %1$sp places the pass id directly before a literal p, so pass id 42 gives
        // .../psa/42p/createPay.
        APIs.put(Action.PRE_PURCHASE, API + "pass_a/jdk/psa/%1$sp/createPay");
        APIs.put(Action.PRE_RECHARGE, API + "pass_a/jdk/recharge/%1$sp");
        APIs.put(Action.PRE_VERIFY, API + "pass_a/jdk/psm/%1$sp/verify");
        // Takes two arguments; getUrl supplies the pass id for both only when the cache reports a
        // previous union project.
        APIs.put(Action.PRE_LOGIN, API + "pass_a/jdk/login/%1$sp/%2$s");
    }

    /**
     * Returns null for an action with no pattern.
     */
    public static String getUrl(Action action) {

        if (!APIs.containsKey(action)) {
            return null;
        }

        String url;
        if(UnionSDKCache.getInstance().isPreviousUnionProject() && action == Action.PRE_LOGIN){
            url = String.format(APIs.get(action),UnionSDKCache.getInstance().getPassId(),UnionSDKCache.getInstance().getPassId());
        }else {
            url = String.format(APIs.get(action),UnionSDKCache.getInstance().getPassId());
        }
        if(CURRENT_HOST != null && !"".equals(CURRENT_HOST)){
            // Swaps the default host prefix, so with a cached host X the URL
            // HOST/pass4/master/pass/42/login becomes X/pass4/master/pass/42/login.
            url = url.replace(HOST,CURRENT_HOST);
        }

        return url;
    }

    public static void initUrl(){
        String sdkUrl = UnionSDKCache.getInstance().getSdkUrl();
        if (!TextUtils.isEmpty(sdkUrl)) {
            CURRENT_HOST =  sdkUrl;
        }
    }

    public static void addGeneralParameters(Context context, Request request) {
        // openId is sent only for a logged-in user; gameId, channelId and passId are added on
        // every call.
        if (UnionSDKCache.getInstance().isLogin()) {
            request.add("openId", UnionSDKCache.getInstance().getOpenId());
        }
        //增加游戏ID
        request.add("gameId", UnionSDKCache.getInstance().getGameId());
        //增加渠道ID
        request.add("channelId", UnionSDKCache.getInstance().getChannelId());
        //增加passID
        request.add("passId", UnionSDKCache.getInstance().getPassId());
    }

    public static void addGeneralHeaders(Context context, Request request) {
    }

}
