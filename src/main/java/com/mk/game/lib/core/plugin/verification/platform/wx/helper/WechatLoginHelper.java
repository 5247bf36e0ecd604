/*
 * Holds the process-wide WeChat OpenSDK API object and the single pending-login callback that the
 * login plugin and the response activity share. initApi creates and registers the API. On the
 * first init from an Activity it also listens for WeChat's refresh broadcast so it can register
 * again. ResultCallback.processResult turns a raw SDK response into success with the code, cancel,
 * or failure.
 */
package com.mk.game.lib.core.plugin.verification.platform.wx.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.mk.game.lib.core.plugin.verification.exception.VerificationError;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHelper {
    private static volatile WechatLoginHelper instance;
    /**
     * Public and overwritten by each login; read by the response activity when WeChat answers.
     */
    public ResultCallback callback;
    //微信授权登录用
    public IWXAPI api;
    private BroadcastReceiver refreshReceiver;

    public static WechatLoginHelper getInstance() {
        if (instance == null) {
            synchronized (WechatLoginHelper.class) {
                if (instance == null) {
                    instance = new WechatLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the API object on every call and returns the result of registering the app id; the
     * receiver reads the current api field but re-registers with the appId from the call that
     * created it.
     */
    public boolean initApi(final Context context, final String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        //收到微信刷新广播时重新注册 app
        // Registered once, on the application context, so it keeps no activity alive and a later
        // init adds no second receiver.
        if (context instanceof Activity && refreshReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            ContextCompat.registerReceiver(context.getApplicationContext(), refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    api.registerApp(appId);
                }
            }, filter, ContextCompat.RECEIVER_EXPORTED);
        }
        return api.registerApp(appId);
    }

    public static final String TRANSACTION_WX_AUTHORIZE_LOGIN = "mk_wx_login";

    public abstract static class ResultCallback {
        public void processResult(BaseResp resp) {
            // Success needs all three: errCode 0, the login transaction tag, and a SendAuth.Resp.
            // For example, a response with errCode 0 but another transaction falls through, and
            // since it is not a cancel it ends in onFailure with code -1.
            if (resp.errCode == 0 && TRANSACTION_WX_AUTHORIZE_LOGIN.equals(resp.transaction) && resp instanceof SendAuth.Resp) {
                onSuccess(((SendAuth.Resp) resp).code);
            } else {
                // ERR_USER_CANCEL is told apart from every other error so the user's own cancel is
                // not reported as a failure.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    onCancel();
                } else {
                    onFailure(new VerificationError(-1, "获取code 失败"));
                }
            }
        }

        public abstract void onSuccess(String code);

        public abstract void onCancel();

        public abstract void onFailure(VerificationError verificationError);
    }
}
