/*
 * Base class for a distribution channel's SDK adapter. init, login, purchase and exit only store
 * the caller's listener in a protected field; a subclass overrides them to call its channel SDK,
 * then reports the outcome through the onChannel helpers, passing the stored listener back in.
 * Every helper ignores a null listener and turns the outcome into either an onSuccess payload or
 * an onFailure with an ErrCode value. The lifecycle methods are empty hooks through which a
 * subclass forwards Activity events to its SDK.
 */
package com.mk.game.union.sdk.common.utils_base.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;

import java.util.HashMap;

/**
 * 渠道基类：保存项目传入的监听对象，并把渠道结果转换成项目读取的结果码。
 */
public abstract class Channel {

    /**
     * Each field holds the listener from the latest call of its kind and is replaced by the next
     * such call; a subclass passes it into the matching result helper.
     */
    protected CallBackListener mInitCallBackListener;
    protected CallBackListener mAccountListener;
    protected CallBackListener mPurchaseCallBackListener;
    protected CallBackListener mExitCallBackListener;

    /**
     * Called once by ChannelManager after the channel object has been created.
     */
    protected void loadChannel() {
    }

    /**
     * A subclass that overrides this without calling super leaves the init listener unset.
     */
    public void init(Context context, HashMap<String, Object> map, CallBackListener initCallBackListener) {
        mInitCallBackListener = initCallBackListener;
    }

    public void login(Context context, HashMap<String, Object> map, CallBackListener accountCallBackListener) {
        mAccountListener = accountCallBackListener;
    }

    public void logout(Context context) {
    }

    public void cancelAccount(Context context) {
    }

    public void uploadRoleInfo(Context context, HashMap<String, Object> map) {
    }

    public void purchase(Context context, HashMap<String, Object> map, CallBackListener purchaseCallBackListener) {
        mPurchaseCallBackListener = purchaseCallBackListener;
    }

    /**
     * Only stores the listener: a channel with an exit dialog answers through onChannelExitSuccess
     * or onChannelCancel.
     */
    public void exit(Context context, CallBackListener exitCallBackListener) {
        mExitCallBackListener = exitCallBackListener;
    }

    /**
     * The base channel reports every function type as unsupported; a channel that offers one must
     * override this.
     */
    public boolean isSupport(int funcType) {
        return false;
    }

    //------------------------------------------- channel results --------------------------------------------------//

    protected void onChannelInitSuccess(CallBackListener listener) {
        // Success payloads differ by action: init, purchase and exit send a fixed string, while
        // login and logout send a map.
        if (listener != null) {
            listener.onSuccess("channel init success");
        }
    }

    protected void onChannelInitFailure(String msg, CallBackListener listener) {
        if (listener != null) {
            listener.onFailure(ErrCode.CHANNEL_INIT_FAILED, msg);
        }
    }

    /**
     * @param urlParams the channel's login parameters, sent on to the union login
     */
    protected void onChannelLoginSuccess(HashMap<String, Object> urlParams, CallBackListener listener) {
        // The map holds PARAMS_OAUTH_TYPE 100 and the channel's own parameters under
        // PARAMS_OAUTH_URL, e.g. {PARAMS_OAUTH_TYPE=100, PARAMS_OAUTH_URL={token=t1}}.
        if (listener != null) {
            HashMap<String, Object> oauthData = new HashMap<>();
            oauthData.put("PARAMS_OAUTH_TYPE", 100);
            oauthData.put("PARAMS_OAUTH_URL", urlParams);
            listener.onSuccess(oauthData);
        }
    }

    protected void onChannelLoginFailure(String msg, CallBackListener listener) {
        if (listener != null) {
            listener.onFailure(ErrCode.CHANNEL_LOGIN_FAILED, msg);
        }
    }

    protected void onChannelLoginCancel(String msg, CallBackListener listener) {
        // Cancel goes through onFailure but with its own code, so the receiver can tell it apart
        // from a real login failure.
        if (listener != null) {
            listener.onFailure(ErrCode.CHANNEL_LOGIN_CANCEL, msg);
        }
    }

    protected void onChannelLogoutSuccess(CallBackListener listener) {
        if (listener != null) {
            // Same map shape as login, with type 103 and no URL entry, so a receiver can branch on
            // PARAMS_OAUTH_TYPE alone.
            HashMap<String, Object> oauthData = new HashMap<>();
            oauthData.put("PARAMS_OAUTH_TYPE", 103);
            listener.onSuccess(oauthData);
        }
    }

    protected void onChannelPurchaseSuccess(CallBackListener listener) {
        if (listener != null) {
            listener.onSuccess("channel purchase success");
        }
    }

    protected void onChannelPurchaseCancel(CallBackListener listener) {
        // The message is fixed; unlike the failure helper, no text from the channel is passed on.
        if (listener != null) {
            listener.onFailure(ErrCode.CHANNEL_PAY_CANCEL, "channel purchase cancel");
        }
    }

    protected void onChannelPurchaseFailure(String msg, CallBackListener listener) {
        if (listener != null) {
            listener.onFailure(ErrCode.CHANNEL_PAY_FAILED, msg);
        }
    }

    protected void onChannelExitSuccess(CallBackListener listener) {
        if (listener != null) {
            listener.onSuccess("channel exit success");
        }
    }

    protected void onChannelCancel(CallBackListener listener) {
        // Uses the generic ErrCode.CANCEL, not a login or pay code.
        if (listener != null) {
            listener.onFailure(ErrCode.CANCEL, "channel cancel");
        }
    }

    //------------------------------------------- activity lifecycle --------------------------------------------------//

    public void onAttachedToWindow(Context context) {
    }

    public void attachBaseContext(Context baseContext) {
    }

    /**
     * These hooks receive a Context rather than an Activity, so an override that needs Activity
     * methods must check and cast.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onRestoreInstanceState(Context context, Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        // False means the base channel does not consume the key event.
        return false;
    }

    public void onBackPressed(Context context) {
    }
}
