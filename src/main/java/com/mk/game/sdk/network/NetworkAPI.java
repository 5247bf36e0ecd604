/*
 * Maps each Action to an endpoint URL on a production domain and switches to a test domain when
 * config key 1 reads 1. Each backend call has its own static method, which fills a RequestParams
 * body with call-specific fields plus the shared device and game fields from addCommonParams.
 * Calls made for a logged-in user also get a token header from addToken. The finished request goes
 * to CommonOkHttpClient, and the reply is routed through a CallbackRequest that carries the
 * caller's Bundle, the ResultCallback and the response class to parse into. The class keeps no
 * instance state; user id and token are read from CurrentLoginedUser and PrepareLoginedUser at
 * call time.
 */
package com.mk.game.sdk.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mk.game.callback.CallbackRequest;
import com.mk.game.callback.ResultCallback;
import com.mk.game.permission.PermissionHelper;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import androidx.core.content.ContextCompat;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.network.CommonOkHttpClient;
import com.mk.game.lib.network.request.RequestFactory;
import com.mk.game.lib.network.request.RequestParams;
import com.mk.game.sdk.network.response.CommonResponse;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;
import com.mk.game.sdk.network.response.GetConfigResponse;
import com.mk.game.sdk.network.response.InitializeResponse;
import com.mk.game.sdk.network.response.InternalLoginResponse;
import com.mk.game.sdk.network.response.OrderQueryResponse;
import com.mk.game.sdk.network.response.PaymentAliResponse;
import com.mk.game.sdk.network.response.PaymentWechatResponse;
import com.mk.game.sdk.network.response.RealNameResponse;
import com.mk.game.sdk.network.response.UpgradeInfoResponse;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.ChangePasswordParams;
import com.mk.game.params.EventReportParams;
import com.mk.game.params.AuthRequest;
import com.mk.game.params.InitializeParams;
import com.mk.game.params.JgLoginRequest;
import com.mk.game.params.OrderQueryParams;
import com.mk.game.params.PasswordLoginRequest;
import com.mk.game.params.PaymentParams;
import com.mk.game.params.PhoneLoginRequest;
import com.mk.game.params.PhoneParams;
import com.mk.game.params.TokenLoginRequest;
import com.mk.game.params.UpgradeInfoRequest;
import com.mk.game.params.WxLoginRequest;

import java.util.HashMap;

/**
 * Describe: 封装网络请求的后台API
 */

public class NetworkAPI {

    /**
     * Filled once in the static block. Every Action constant has an entry, and several login
     * actions share the same URL.
     */
    private static final HashMap<Action, String> ACTION_URLS = new HashMap<>();
    /**
     * Environment used when config key 1 is empty or not all digits, which keeps URLs on the
     * production domain.
     */
    public static final int DEFAULT_VALUE = (0);
    private static final String DOMAIN = "https://buyer.playsdk.example";
    /**
     * Swapped in for DOMAIN by getUrl; the path after the domain stays the same.
     */
    private static final String DOMAIN_FOR_TEST = "http://test.buyer.playsdk.example";

    static {
        ACTION_URLS.put(Action.INITIALIZE, DOMAIN + "/portal/gameUser/open");
        ACTION_URLS.put(Action.DYNAMIC_CAPTCHA, DOMAIN + "/portal/user/sendSMS");
        // LOGIN_PHONE, LOGIN_PASSWORD, LOGIN_TOKEN, LOGIN_WX and LOGIN_JG all point at this same
        // path. The loginType value each login method sets is what tells these requests apart.
        ACTION_URLS.put(Action.LOGIN_PHONE, DOMAIN + "/portal/user/login");
        ACTION_URLS.put(Action.LOGIN_PASSWORD, DOMAIN + "/portal/user/login");
        ACTION_URLS.put(Action.LOGIN_TOKEN, DOMAIN + "/portal/user/login");
        ACTION_URLS.put(Action.LOGIN_WX, DOMAIN + "/portal/user/login");
        ACTION_URLS.put(Action.PHONE_NUM_JG, DOMAIN + "/portal/user/getPhoneNum");
        ACTION_URLS.put(Action.LOGIN_JG, DOMAIN + "/portal/user/login");
        ACTION_URLS.put(Action.MODIFY_PASSWORD, DOMAIN + "/portal/user/changePwd");
        ACTION_URLS.put(Action.BIND_PHONE_NUMBER, DOMAIN + "/portal/user/bindPhone");
        ACTION_URLS.put(Action.PAYMENT_ORDER, DOMAIN + "/portal/pay/order");
        ACTION_URLS.put(Action.UPGRADE, DOMAIN + "/portal/gameUser/getUpdateInfo");
        ACTION_URLS.put(Action.DYNAMIC_CAPTCHA_FOR_UNBIND_PHONE, DOMAIN + "/portal/user/sendCommonSMS");
        ACTION_URLS.put(Action.UNBIND_PHONE, DOMAIN + "/portal/user/checkNewPhone");
        ACTION_URLS.put(Action.VERIFY_PHONE, DOMAIN + "/portal/user/checkOldPhone");
        ACTION_URLS.put(Action.LOGOUT, DOMAIN + "/portal/user/quit");
        ACTION_URLS.put(Action.REPORT_EVENT, DOMAIN + "/portal/user/reportEvent");
        ACTION_URLS.put(Action.REAL_NAME_VERIFY, DOMAIN + "/portal/user/verify");
        ACTION_URLS.put(Action.ORDER_QUERY, DOMAIN + "/portal/pay/query");
        ACTION_URLS.put(Action.GET_REPORT_CONFIG, DOMAIN + "/portal/user/getReportConfig");
    }

    /**
     * Keys of ACTION_URLS. A constant added here without a matching put in the static block makes
     * getUrl return null for it.
     */
    public enum Action {
        INITIALIZE, DYNAMIC_CAPTCHA, LOGIN_PHONE, LOGIN_PASSWORD, UPGRADE, LOGIN_TOKEN, LOGIN_WX,
        PHONE_NUM_JG, LOGIN_JG, MODIFY_PASSWORD, BIND_PHONE_NUMBER, PAYMENT_ORDER, DYNAMIC_CAPTCHA_FOR_UNBIND_PHONE,
        VERIFY_PHONE, UNBIND_PHONE, LOGOUT, REPORT_EVENT, REAL_NAME_VERIFY, ORDER_QUERY,GET_REPORT_CONFIG
    }

    /**
     * Reads the stage from config key 1 on every call, so a config change affects the next
     * request. Example: stage "1" turns DOMAIN + "/portal/user/login" into DOMAIN_FOR_TEST +
     * "/portal/user/login"; stage "0", "2", "" or "abc" keeps production. An action with no map
     * entry, including null, returns null.
     */
    public static String getUrl(Action action) {
        String url = null;
        if (ACTION_URLS.containsKey(action)) {
            url = ACTION_URLS.get(action);
            String stage = ConfigWrapper.getInstance().getValue(1);
            int environment = DEFAULT_VALUE;
            if (!TextUtils.isEmpty(stage) && CommonUtil.isDigits(stage)) {
                environment = Integer.valueOf(stage);
            }
            if (environment == 1) {
                // String.replace swaps every occurrence of DOMAIN, and each mapped URL holds it
                // once, at the start.
                url = url.replace(DOMAIN, DOMAIN_FOR_TEST);
            }
        }
        return url;
    }

    /**
     * description：初始化接口
     */
    public static void initialize(Context context, InitializeParams params, ResultCallback callback) {
        // The body holds only the common parameters; InitializeParams contributes nothing but its
        // bundle to the callback.
        RequestParams requestParams = new RequestParams(null);
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.INITIALIZE), requestParams, null), new CallbackRequest(params.getBundle(), callback, InitializeResponse.class));
    }

    /**
     * description：请求动态验证码
     */
    public static void requestDynamicCaptcha(Context context, ActionEvent params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        requestParams.put("phoneNum", params.getPhoneNum());
        addCommonParams(context, requestParams);
        Bundle bundle = params.getBundle();
        String url = getUrl(Action.DYNAMIC_CAPTCHA);
        if (bundle != null) {
            // The bundle key dynamic_captcha_action picks the endpoint. A missing key or the value
            // 1 keeps sendSMS, and 2 or 3 switches to sendCommonSMS. Any other value, or a null
            // bundle, also keeps sendSMS.
            int action = bundle.getInt("dynamic_captcha_action", 1);
            if (action == 3 || action == 2) {
                url = getUrl(Action.DYNAMIC_CAPTCHA_FOR_UNBIND_PHONE);
            }
        }
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(url, requestParams, null), new CallbackRequest(params.getBundle(), callback, DynamicCaptchaResponse.class));
    }

    /**
     * description：手机号登录接口
     */
    public static void loginByPhone(Context context, PhoneLoginRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // loginType "1" marks this phone-and-captcha login; the other login methods send "2" to
        // "5" to the same URL.
        requestParams.put("loginType", "1");
        requestParams.put("phoneNum", params.getPhoneNum());
        requestParams.put("captcha", params.getCaptcha());
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.LOGIN_PHONE), requestParams, null), new CallbackRequest(params.getBundle(), callback, InternalLoginResponse.class));
    }

    /**
     * description：账号密码登录验证接口
     */
    public static void loginByPassword(Context context, PasswordLoginRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // loginType "3"; the account is sent under the key username and the password exactly as
        // the caller supplied it.
        requestParams.put("loginType", "3");
        requestParams.put("username", params.getAccount());
        requestParams.put("password", params.getPassword());
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.LOGIN_PASSWORD), requestParams, null), new CallbackRequest(params.getBundle(), callback, InternalLoginResponse.class));
    }

    /**
     * description：token方式获取用户信息接口
     */
    public static void loginByToken(Context context, TokenLoginRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // The only user-specific value sent with loginType "4" is the token header added by
        // addToken below.
        requestParams.put("loginType", "4");
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.LOGIN_TOKEN), requestParams, headers), new CallbackRequest(params.getBundle(), callback, InternalLoginResponse.class));
    }


    /**
     * description：微信方式获取用户信息验证接口
     */
    public static void loginByWechat(Context context, WxLoginRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        requestParams.put("code", params.getCode());
        // loginType "2" carries the code taken from the caller's WxLoginRequest.
        requestParams.put("loginType", "2");
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.LOGIN_WX), requestParams, null), new CallbackRequest(params.getBundle(), callback, InternalLoginResponse.class));
    }

    /**
     * description：极光登录获取用户信息验证接口
     */
    public static void loginByJiGuang(Context context, JgLoginRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // loginType "5" carries the token from JgLoginRequest under the key jiGuangToken.
        requestParams.put("loginType", "5");
        requestParams.put("jiGuangToken", params.getToken());
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.LOGIN_JG), requestParams, null), new CallbackRequest(params.getBundle(), callback, InternalLoginResponse.class));
    }

    /**
     * description：修改密码接口
     */
    public static void modifyPassword(Context context, ChangePasswordParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // All three password values are sent as given; this method does not compare newPwd1 with
        // newPwd2 before sending.
        requestParams.put("oldPwd", params.getOldPassword());
        requestParams.put("newPwd1", params.getNewPassword());
        requestParams.put("newPwd2", params.getConfirmPassword());
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.MODIFY_PASSWORD), requestParams, headers), new CallbackRequest(params.getBundle(), callback, CommonResponse.class));
    }

    /**
     * description：绑定手机接口
     */
    public static void bindPhone(Context context, PhoneParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // userId comes from CurrentLoginedUser key 1 when the call is made, not from params, so it
        // reflects whoever that holder contains at that moment.
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("phoneNum", params.getPhoneNum());
        requestParams.put("captcha", params.getCaptcha());
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.BIND_PHONE_NUMBER), requestParams, headers), new CallbackRequest(params.getBundle(), callback, CommonResponse.class));
    }

    /**
     * description：提交微信订单接口
     */
    public static void submitWechatPayment(Context context, PaymentParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("gameOrderId", params.getGameOrderId());
        requestParams.put("goodsName", params.getGoodsName());
        requestParams.put("money", params.getMoney());
        requestParams.put("payChannel", params.getPayChannel());
        // params.getBundle() must be non-null here, because the ext value is read from it
        // directly. A null bundle throws NullPointerException before any request is sent.
        requestParams.put("ext", params.getBundle().getString("ext"));
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        // Body, headers and endpoint match submitAliPayment. Only the response class passed to
        // CallbackRequest differs, and that class decides how the reply is parsed.
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.PAYMENT_ORDER), requestParams, headers), new CallbackRequest(params.getBundle(), callback, PaymentWechatResponse.class));
    }

    /**
     * description：提交支付宝订单信息接口
     */
    public static void submitAliPayment(Context context, PaymentParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("gameOrderId", params.getGameOrderId());
        requestParams.put("goodsName", params.getGoodsName());
        requestParams.put("money", params.getMoney());
        requestParams.put("payChannel", params.getPayChannel());
        requestParams.put("ext", params.getBundle().getString("ext"));
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.PAYMENT_ORDER), requestParams, headers), new CallbackRequest(params.getBundle(), callback, PaymentAliResponse.class));
    }

    /**
     * description：游戏版本更新接口
     */
    public static void checkUpgrade(Context context, UpgradeInfoRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // Sends only the common fields, so the server sees the game id, channel id and version
        // code from addCommonParams.
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.UPGRADE), requestParams, null), new CallbackRequest(params.getBundle(), callback, UpgradeInfoResponse.class));
    }

    /**
     * description：校验新手机接口
     */
    public static void unbindPhone(Context context, PhoneParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // unbindPhone and verifyPhone send the same fields and token header as bindPhone; only the
        // endpoint differs (checkNewPhone here, checkOldPhone in verifyPhone).
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("phoneNum", params.getPhoneNum());
        requestParams.put("captcha", params.getCaptcha());
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.UNBIND_PHONE), requestParams, headers), new CallbackRequest(params.getBundle(), callback, CommonResponse.class));
    }

    /**
     * description：校验原手机接口
     */
    public static void verifyPhone(Context context, PhoneParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("phoneNum", params.getPhoneNum());
        requestParams.put("captcha", params.getCaptcha());
        addCommonParams(context, requestParams);
        RequestParams headers = new RequestParams(null);
        addToken(headers);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.VERIFY_PHONE), requestParams, headers), new CallbackRequest(params.getBundle(), callback, CommonResponse.class));
    }

    /**
     * description:行为上报
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调
     */
    public static void reportEvent(Context context, EventReportParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        // No token header is added here, unlike bindPhone; the body carries the current user's id
        // and the event type, converted to text by string concatenation.
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("eventType", params.getEventType() + "");
        addCommonParams(context, requestParams);
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.REPORT_EVENT), requestParams, null), new CallbackRequest(params.getBundle(), callback, CommonResponse.class));
    }

    /**
     * description: 实名认证
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调
     */
    public static void verifyRealName(Context context, AuthRequest params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        addCommonParams(context, requestParams);
        // userId is taken from the AuthRequest rather than from CurrentLoginedUser, so the caller
        // chooses which account the name and ID card number are sent for.
        requestParams.put("userId", params.getUserId());
        requestParams.put("nameCn", params.getRealName());
        requestParams.put("idcard", params.getIdCard());
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.REAL_NAME_VERIFY), requestParams, null), new CallbackRequest(params.getBundle(), callback, RealNameResponse.class));
    }

    /**
     * description: 订单查询
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调
     */
    public static void queryOrder(Context context, OrderQueryParams params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        addCommonParams(context, requestParams);
        // Sends the current user's id with the order id and no token header.
        requestParams.put("userId", CurrentLoginedUser.getInstance().getValue(1));
        requestParams.put("orderId", params.getOrderId());
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.ORDER_QUERY), requestParams, null), new CallbackRequest(params.getBundle(), callback, OrderQueryResponse.class));
    }
    
    
    /**
     * description: 获取上报配置数据
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调
     */
    public static void getReportConfig(Context context, Bundle params, ResultCallback callback) {
        RequestParams requestParams = new RequestParams(null);
        addCommonParams(context, requestParams);
        // The Bundle argument itself goes to CallbackRequest, where the other methods pass
        // params.getBundle().
        CommonOkHttpClient.sendRequest(RequestFactory.createRequest(getUrl(Action.GET_REPORT_CONFIG), requestParams, null), new CallbackRequest(params, callback, GetConfigResponse.class));
    }

    /**
     * Adds the device and game fields that every request shares. Both imei and androidid are
     * filled from HardwareWrapper.getDeviceId(context), so they carry the same value. reallyImei
     * comes from cache slot 4. When that slot is empty and READ_PHONE_STATE is granted, the id is
     * read from TelephonyManager and written to that slot. When the permission is missing, nothing
     * is written and an empty string is sent.
     */
    private static void addCommonParams(Context context, RequestParams params) {
        params.put("gameId", HardwareWrapper.getInstance().getGameId());
        params.put("chId", HardwareWrapper.getInstance().getChannelId());
        params.put("version", HardwareWrapper.getInstance().getVersionCode(context) + "");
        params.put("imei", HardwareWrapper.getInstance().getDeviceId(context));
        String realImei = HardwareWrapper.getInstance().getCacheValue(4);
        if (TextUtils.isEmpty(realImei)) {
            String[] permissions = PermissionHelper.requiredPermissions;
            // Without READ_PHONE_STATE, getDeviceId would throw SecurityException, so it is not
            // called.
            boolean isGrantedPhoneState = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
            if (isGrantedPhoneState) {
                // Reset so that a failure inside the try below leaves null, which is then sent as
                // an empty string.
                realImei = null;
                try {
                    TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (phoneManager != null) {
                        try {
                            realImei = phoneManager.getDeviceId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores whatever was read, null included, in HardwareWrapper slot 4 for later
                // requests.
                HardwareWrapper.getInstance().put(4, realImei);
            }
        }
        params.put("reallyImei", realImei == null ? "" : realImei);
        params.put("androidid", HardwareWrapper.getInstance().getDeviceId(context));
        // oaid is read only from cache slot 92, which this method never fills, so it is sent as an
        // empty string until that slot holds a value.
        String oaid = HardwareWrapper.getInstance().getCacheValue(92);
        params.put("oaid", TextUtils.isEmpty(oaid) ? "" : oaid);
    }

    /**
     * Prefers the logged-in user's token (key 3) and falls back to PrepareLoginedUser key 3 when
     * that is empty. The header is put even when both are empty.
     */
    public static void addToken(RequestParams headers) {
        String token = CurrentLoginedUser.getInstance().getValue(3);
        if (TextUtils.isEmpty(token)) {
            token = PrepareLoginedUser.getInstance().getValue(3);
        }
        headers.put("token", token);
    }

}
