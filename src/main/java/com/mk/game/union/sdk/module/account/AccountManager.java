/*
 * Keeps the SDK's single login session and reports account results to the game project. authLogin
 * posts the caller's parameters plus the general parameters to a given URL, and the reply goes to
 * mLoginCallBackListener. On success it builds an AccountBean from the query string of the game
 * URL (or of the redirect URL for previous union projects), copies gameUrl, openId and the login
 * flag into UnionSDKCache, and sends an AccountCallBackBean to the listener set through
 * setProjectCallBackListener. logout clears the session and the cache the same way. loadConfig is
 * a separate request that stores the pass id in the cache before passing the response to its own
 * listener.
 */
package com.mk.game.union.sdk.module.account;

import android.app.Activity;
import android.content.Context;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.NetworkAPI;
import com.mk.game.union.sdk.common.utils_base.network.core.RequestMethod;
import com.mk.game.union.sdk.common.utils_base.network.http.CallServer;
import com.mk.game.union.sdk.common.utils_base.network.http.EntityRequest;
import com.mk.game.union.sdk.common.utils_base.network.http.HttpCallback;
import com.mk.game.union.sdk.common.utils_base.network.http.Result;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ParameterUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.module.bean.AccountCallBackBean;
import com.mk.game.union.sdk.module.response.AccountResponse;
import com.mk.game.union.sdk.module.response.LoadConfigResponse;

import java.util.HashMap;

/**
 * 账号管理
 */
public class AccountManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AccountManager INSTANCE;

    /**
     * Receives every AccountCallBackBean built by callBackToProject; while it is null, login and
     * logout results are dropped without notice.
     */
    private CallBackListener mProjectCallBackListener;
    /**
     * Current session; null before any login, after a failed login and after logout, which is what
     * makes isLogin return false in those states.
     */
    private AccountCallBackBean.AccountBean mLoginInfo;

    public static AccountManager getInstance() {
        if (INSTANCE == null) {
            // 一：检查实例，如果不存在，进入同步区块
            synchronized (AccountManager.class) {
                // 二：再次检查实例，因为可能等待独占锁前，其它线程已经创建了实例，如果不存在，才真正地创建实例
                if (INSTANCE == null) {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setProjectCallBackListener(CallBackListener listener) {
        this.mProjectCallBackListener = listener;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        if (mLoginInfo != null) {
            return mLoginInfo.isLogin();
        }
        return false;
    }

    /**
     * 登录成功
     */
    private void setLoginSuccess(AccountCallBackBean.AccountBean loginInfo) {
        if (loginInfo != null) {
            UnionSDKCache.getInstance().put("gameUrl", loginInfo.getGameUrl());
            UnionSDKCache.getInstance().put("openId", loginInfo.getOpenId());
            // isLogin() reads the field mLoginInfo, not the argument, so the field must be
            // assigned first; from the success callback this stores true.
            UnionSDKCache.getInstance().put("isLogin", isLogin());
        }
    }

    /**
     * 登录信息回流回调
     */
    private CallBackListener<AccountResponse> mLoginCallBackListener = new CallBackListener<AccountResponse>() {
        @Override
        public void onSuccess(AccountResponse accountResponse) {
            MKULogUtil.d("union auth login success");
            String gameUrl = accountResponse.getGameUrl();
            // When this holds, the redirect URL replaces the game URL both for parsing and as the
            // stored gameUrl.
            if (UnionSDKCache.getInstance().isPreviousUnionProject()) {
                gameUrl = accountResponse.getRedirect();
            }
            // openId, nonce, sign and ts are taken from this URL's query parameters; a missing key
            // yields null, and a missing ts becomes 0 inside setTs.
            HashMap<String, Object> loginParamMap = ParameterUtil.getQueryParameterMap(gameUrl);

            mLoginInfo = new AccountCallBackBean.AccountBean();
            mLoginInfo.setLogin(true);
            mLoginInfo.setGameUrl(gameUrl);
            mLoginInfo.setOpenId((String) loginParamMap.get("openId"));
            mLoginInfo.setNonce((String) loginParamMap.get("nonce"));
            mLoginInfo.setSign((String) loginParamMap.get("sign"));
            mLoginInfo.setTs((String) loginParamMap.get("ts"));
            setLoginSuccess(mLoginInfo);
            // Event 100 marks login results and is used on both the success and the failure paths.
            callBackToProject(100, ErrCode.SUCCESS, mLoginInfo, "user login success");
        }

        @Override
        public void onFailure(int code, String msg) {
            mLoginInfo = null;
            // A cancel gets a fixed message in place of the server's; any other failure passes the
            // code and message through unchanged.
            if (code == ErrCode.CANCEL) {
                callBackToProject(100, ErrCode.CANCEL, null, "user login cancel");
            } else {
                callBackToProject(100, code, null, msg);
            }
        }
    };

    public void authLogin(Activity activity, int type, final String url, HashMap<String, Object> params) {
        final EntityRequest<AccountResponse> request = new EntityRequest<>(url, RequestMethod.POST, AccountResponse.class);
        for (String name : params.keySet()) {
            // Each value is sent as its String.valueOf form, so a null value is sent as the text
            // "null".
            request.add(name, String.valueOf(params.get(name)));
        }
        NetworkAPI.addGeneralParameters(activity, request);

        // The URL's hash tags the request, so all requests to the same URL share one sign; the
        // callback calls cancelBySign with it before dispatching the result.
        final int what = url.hashCode();
        request.setCancelSign(what);
        CallServer.getInstance().request(activity, request, new HttpCallback<AccountResponse>() {
            @Override
            public void onResponse(Result<AccountResponse> response) {
                CallServer.getInstance().cancelBySign(what);
                if (response.isSucceed()) {
                    AccountResponse accountResponse = response.getData();
                    mLoginCallBackListener.onSuccess(accountResponse);
                } else {
                    mLoginCallBackListener.onFailure(response.code(), response.error());
                }
            }
        });
    }

    /**
     * 登出
     */
    public void logout(int type, Activity activity) {
        MKULogUtil.d("AccountManager logout");
        mLoginInfo = null;
        clearLoginInfo(activity);
        // Unlike login, the event reported here is the caller's type, not 100.
        callBackToProject(type, ErrCode.SUCCESS, null, "user logout success");
    }

    /**
     * 回调给项目
     */
    private void callBackToProject(int event, int code, AccountCallBackBean.AccountBean loginInfo, String msg) {
        AccountCallBackBean callBackBean = new AccountCallBackBean();
        callBackBean.setEvent(event);
        callBackBean.setErrorCode(code);
        callBackBean.setMessage(msg);
        callBackBean.setAccountBean(loginInfo);
        if (mProjectCallBackListener != null) {
            // Failures are also delivered through onSuccess; the outcome is carried in the bean's
            // error code and message.
            mProjectCallBackListener.onSuccess(callBackBean);
        }
    }

    /**
     * 清除登录信息
     */
    private void clearLoginInfo(Activity activity) {
        mLoginInfo = null;
        // The keys are overwritten with empty strings rather than removed, and isLogin() now
        // stores false because mLoginInfo was just set to null.
        UnionSDKCache.getInstance().put("gameUrl", "");
        UnionSDKCache.getInstance().put("openId", "");
        UnionSDKCache.getInstance().put("isLogin", isLogin());
    }

    /**
     * 加载配置
     */
    public void loadConfig(Context context, String channel, CallBackListener<LoadConfigResponse> listener) {
        MKULogUtil.d("loadConfig");

        final String url = NetworkAPI.getUrl(NetworkAPI.Action.LOAD_CONFIG);
        final EntityRequest<LoadConfigResponse> request = new EntityRequest<>(url, RequestMethod.POST, LoadConfigResponse.class);
        request.add("channelId", channel);
        NetworkAPI.addGeneralParameters(context, request);

        final int what = url.hashCode();
        request.setCancelSign(what);
        CallServer.getInstance().request(context, request, new HttpCallback<LoadConfigResponse>() {
            @Override
            public void onResponse(Result<LoadConfigResponse> response) {
                CallServer.getInstance().cancelBySign(what);
                if (response.isSucceed()) {
                    LoadConfigResponse loadConfigResponse = response.getData();
                    // The pass id is written into the cache before the listener runs, so the
                    // listener can already read the updated value.
                    UnionSDKCache.getInstance().fixPassId(loadConfigResponse.getPassId());
                    listener.onSuccess(loadConfigResponse);
                } else {
                    listener.onFailure(response.code(), response.error());
                }
            }
        });
    }
}
