/*
 * Plugs WeChat authorization login into the verification framework. checkVerifyEnable gates the
 * plugin on a manifest app id and remote config key 18, and init sets up the shared
 * WechatLoginHelper API. login then sends an OAuth request through that API. The answer comes back
 * through MKVerificationActionActivity, which hands it to the ResultCallback that login installed
 * on the helper, and that callback forwards the code to the caller's VerificationCallback. init
 * must run before login, since login reports error 1 when the helper has no API object.
 */
package com.mk.game.lib.core.plugin.verification.platform.wx;

import android.content.Context;
import android.text.TextUtils;

import com.mk.game.j.VerificationCallback;
import com.mk.game.k.AuthInfo;
import com.mk.game.k.VerificationResult;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.plugin.verification.exception.VerificationError;
import com.mk.game.lib.core.plugin.verification.platform.wx.helper.WechatLoginHelper;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.Hardware;
import com.mk.game.lib.core.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXVerificationPlugin extends VerificationPlugin implements ProguardInterface {
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built instance.
     */
    private static volatile WXVerificationPlugin INSTANCE;
    private String mWxAppId;
    private VerificationCallback mVerificationLoginListener;

    public static WXVerificationPlugin getInstance() {
        if (INSTANCE == null) {
            synchronized (WXVerificationPlugin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXVerificationPlugin();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reads the WX_APP_ID manifest meta-data on first use and caches it; while the value is null
     * or empty it is looked up again on each call.
     */
    private String getWxAppId(Context context) {
        if (TextUtils.isEmpty(mWxAppId)) {
            mWxAppId = Hardware.getString(context, "WX_APP_ID");
        }
        return mWxAppId;
    }

    /**
     * Enabled only when an app id is configured and config value 18 is exactly the string "1"; any
     * other value, including null, disables it.
     */
    @Override
    public boolean checkVerifyEnable(Context context) {
        // WX_APP_ID 必须配置存在
        if (TextUtils.isEmpty(getWxAppId(context))) {
            return false;
        }
        //下发配置必须开通 api 18
        return "1".equals(ConfigWrapper.getInstance().getValue(18));
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // 初始化微信开放接口
        WechatLoginHelper.getInstance().initApi(context, getWxAppId(context));
    }

    @Override
    public boolean checkInitSuccess(Context context) {
        return true;
    }

    /**
     * The same platform number 17 is placed in each VerificationResult built in login.
     */
    @Override
    public int getPlatform() {
        return 17;
    }

    @Override
    public void login(final Context context, VerificationCallback verificationCallback) {
        super.login(context, verificationCallback);
        // After the base class has seen the call, a null callback ends the login with nothing
        // sent, as there would be nowhere to report the result.
        if (verificationCallback == null) {
            return;
        }
        // Kept in a field that the callbacks below read when the answer arrives, so a later login
        // call replaces the listener that receives any pending result.
        mVerificationLoginListener = verificationCallback;
        //调起授权
        final WechatLoginHelper wxHelper = WechatLoginHelper.getInstance();
        // The helper holds one callback at a time; installing it here replaces any earlier login's
        // callback.
        wxHelper.callback = new WechatLoginHelper.ResultCallback() {
            @Override
            public void onSuccess(String code) {
                if (mVerificationLoginListener != null) {
                    AuthInfo authInfo = new AuthInfo();
                    // The authorization code, not a token, is carried in the access-token field
                    // for the caller to use.
                    authInfo.setAccessToken(code);
                    mVerificationLoginListener.onSuccess(new VerificationResult(17, authInfo));
                }
            }

            @Override
            public void onCancel() {
                // A cancel only shows a toast; the VerificationCallback is not called.
                ToastUtil.getInstance().show(context.getApplicationContext(), "取消登录");
            }

            @Override
            public void onFailure(VerificationError verificationError) {
                mVerificationLoginListener.onFailure(verificationError);
            }
        };
        //1.判断微信未安装进行错误回调
        if (wxHelper.api == null || !wxHelper.api.isWXAppInstalled()) {
            wxHelper.callback.onFailure(new VerificationError(1));
            return;
        }
        //2.判断微信支持的 API 版本是否过低
        int supportApi = wxHelper.api.getWXAppSupportAPI();
        // Installed versions whose supported API level is below this threshold get error 2 and no
        // request is sent.
        if (supportApi < 570425345) {
            wxHelper.callback.onFailure(new VerificationError(2));
            return;
        }

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh random UUID is used as the state for each request.
        req.state = UUID.randomUUID().toString();
        // This transaction tag is what ResultCallback.processResult requires before it treats a
        // response as a login success.
        req.transaction = WechatLoginHelper.TRANSACTION_WX_AUTHORIZE_LOGIN;
        wxHelper.api.sendReq(req);
    }
}
