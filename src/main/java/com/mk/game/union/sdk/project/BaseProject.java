/*
 * Routes a game's SDK calls through a shared union layer and one channel object picked by the
 * cached channel name, leaving login authentication and order creation to subclasses. init must
 * succeed first: it runs union initialization, then the channel's init, and only then marks the
 * state initialized, which login, logout, role upload and purchase check before delegating.
 * Channel login results return through mAuthCallBackListener, and account failures reach the game
 * as AccountCallBackBean objects via the account listener's onSuccess. Init, login, logout, role
 * upload, purchase and exit record the current activity in GameActivityUtil, and lifecycle events
 * go to super, then to any channel.
 */
package com.mk.game.union.sdk.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.http.CallServer;
import com.mk.game.union.sdk.common.utils_base.parse.channel.Channel;
import com.mk.game.union.sdk.common.utils_base.parse.channel.ChannelManager;
import com.mk.game.union.sdk.common.utils_base.parse.project.Project;
import com.mk.game.union.sdk.common.utils_base.utils.GameActivityUtil;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.common.utils_ui.ToastUtils;
import com.mk.game.union.sdk.module.account.AccountManager;
import com.mk.game.union.sdk.module.bean.AccountCallBackBean;
import com.mk.game.union.sdk.module.bean.PurchaseResult;
import com.mk.game.union.sdk.module.init.InitManager;
import com.mk.game.union.sdk.module.roleinfo.RoleInfoManager;

import java.util.HashMap;

public abstract class BaseProject extends Project {
    /**
     * Game-supplied account listener, set by setAccountCallBackListener; it receives successes
     * forwarded from AccountManager and every failure bean built by onAccountFailureCallBack.
     */
    private CallBackListener mApiAccountCallBackListener;
    /**
     * Resolved once in the constructor and may be null when ChannelManager has no channel for the
     * cached name, which is why init fails early on null and the lifecycle forwards test it.
     */
    protected Channel mChannel;

    /**
     * 构造函数初始化渠道
     */
    public BaseProject() {
        // The channel name must already be in UnionSDKCache when a project is constructed, because
        // the lookup happens only here and later cache changes are not picked up.
        mChannel = ChannelManager.getInstance().getChannel(UnionSDKCache.getInstance().getChannelName());
    }

    @Override
    protected synchronized void initUnionProjectSuccess(final boolean success) {
        MKULogUtil.d(this.getClass().getSimpleName() + " has init success");
        super.initUnionProjectSuccess(success);
    }

    @Override
    public boolean isInitUnionProject() {
        // Initialized means both the base project's flag and InitManager's state are true; init
        // sets the latter to true only after the channel's own init also succeeds.
        return super.isInitUnionProject() && InitManager.getInstance().isInitSuccess();
    }

    @Override
    public void init(final Activity activity, final CallBackListener listener) {
        // super.init runs before the argument checks, so it runs even for a null activity.
        super.init(activity, listener);

        // A null activity is reported to the listener as PARAMS_ERROR and no initialization is
        // attempted.
        if (activity == null) {
            listener.onFailure(ErrCode.PARAMS_ERROR, "activity is null");
            return;
        }

        // Stored before the channel check, so the activity is recorded even when init then fails
        // on a missing channel.
        GameActivityUtil.getInstance().setGameActivity(activity);

        if (mChannel == null) {
            MKULogUtil.e("channel object is null");

            listener.onFailure(ErrCode.PARAMS_ERROR, "channel object is null");

            // Marks InitManager as not initialized, so isInitUnionProject stays false and later
            // account, role and purchase calls only show the init prompt.
            InitManager.getInstance().setInitState(false);

            return;
        }
        // Connects AccountManager's results to mProjectCallBackListener, which forwards them to
        // the game's account listener; this runs on every init call, including repeated ones.
        AccountManager.getInstance().setProjectCallBackListener(mProjectCallBackListener);

        // A repeated init after full success reports success at once without re-running union or
        // channel initialization.
        if (isInitUnionProject()) {
            listener.onSuccess("init success");
            return;
        }

        // union project init
        InitManager.getInstance().init(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                MKULogUtil.d("union project init success");
                // channel project init
                mChannel.init(activity, null, new CallBackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        MKULogUtil.d(mChannel.getClass().getSimpleName() + " init success");

                        // union project init success
                        InitManager.getInstance().setInitState(true);

                        // Reached only after union and channel init both succeed; the caller
                        // receives the channel's result object unchanged.
                        listener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        MKULogUtil.e(mChannel.getClass().getSimpleName() + " init failure msg = " + msg
                                + "[" + code + "]");

                        // union project init fail
                        InitManager.getInstance().setInitState(false);

                        // Channel failures become ErrCode.FAILED with the channel's code kept in
                        // the text, e.g. msg "timeout" with code 5 becomes "channel init failure
                        // msg = timeout[5]".
                        listener.onFailure(ErrCode.FAILED,
                                "channel init failure msg = " + msg + "[" + code + "]");
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                MKULogUtil.e("union project init failure msg = " + msg + "[" + code + "]");

                // A union-layer failure skips channel init entirely; the caller gets
                // ErrCode.FAILED with the original code in brackets.
                listener.onFailure(ErrCode.FAILED, "init failure msg = " + msg + "[" + code + "]");
            }
        });
    }

    @Override
    public void setAccountCallBackListener(CallBackListener accountCallBackListener) {
        super.setAccountCallBackListener(accountCallBackListener);
        // Kept here as well as in super because the private listeners and onAccountFailureCallBack
        // in this class report to it directly.
        mApiAccountCallBackListener = accountCallBackListener;
    }

    @Override
    public void login(Activity activity, final HashMap<String, Object> authParams) {
        super.login(activity, authParams);


        if (activity == null) {
            // Event 100 marks login, so a null activity reaches the game as a login PARAMS_ERROR
            // bean through the account listener instead of an exception.
            onAccountFailureCallBack(100, ErrCode.PARAMS_ERROR, "activity is null");
            return;
        }

        // Before initialization only a toast is shown and the method returns; no account callback
        // fires.
        if (!isInitUnionProject()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }

        GameActivityUtil.getInstance().setGameActivity(activity);
        // The channel reports its outcome to mAuthCallBackListener, which continues to the
        // subclass's authLogin on a login result.
        mChannel.login(activity, authParams, mAuthCallBackListener);
    }

    /**
     * Handed to AccountManager during init; its successes are passed on to the game's account
     * listener.
     */
    private CallBackListener mProjectCallBackListener = new CallBackListener() {
        @Override
        public void onSuccess(Object o) {
            mApiAccountCallBackListener.onSuccess(o);
        }

        @Override
        public void onFailure(int code, String msg) {

        }
    };
    /**
     * Receives channel account results. A success payload must be a map holding an Integer under
     * PARAMS_OAUTH_TYPE and a map of URL parameters under PARAMS_OAUTH_URL.
     */
    private CallBackListener mAuthCallBackListener = new CallBackListener<HashMap<String, Object>>() {
        @Override
        public void onSuccess(final HashMap<String, Object> oauthData) {
            // The callback carries no activity, so the one stored by the most recent entry point
            // is read from GameActivityUtil.
            Activity activity = GameActivityUtil.getInstance().getGameActivity();
            // The entry must be present: unboxing a null Integer to int throws
            // NullPointerException.
            int oauthType = (Integer) oauthData.get("PARAMS_OAUTH_TYPE");
            HashMap<String, Object> urlParamsMap = (HashMap<String, Object>) oauthData.get("PARAMS_OAUTH_URL");

            // 100: login, 103: logout
            switch (oauthType) {
                case 100:
                    // Login results go to the subclass with the channel's URL parameters; logout
                    // results clear the account through AccountManager, and any other type is
                    // ignored.
                    authLogin(activity, oauthType, urlParamsMap);
                    break;
                case 103:
                    AccountManager.getInstance().logout(oauthType, activity);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailure(int code, String message) {
            MKULogUtil.e(mChannel.getClass().getSimpleName() + " msg:" + message + "[" + code + "]");

            // Only three channel errors are mapped, e.g. CHANNEL_LOGIN_CANCEL becomes event 100
            // with ErrCode.CANCEL and CHANNEL_LOGOUT_FAILED becomes event 103 with ErrCode.FAILED;
            // any other code is only logged.
            switch (code) {
                case ErrCode.CHANNEL_LOGIN_FAILED:
                    onAccountFailureCallBack(100, ErrCode.FAILED, message);
                    break;
                case ErrCode.CHANNEL_LOGIN_CANCEL:
                    onAccountFailureCallBack(100, ErrCode.CANCEL, message);
                    break;
                case ErrCode.CHANNEL_LOGOUT_FAILED:
                    onAccountFailureCallBack(103, ErrCode.FAILED, message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Failures are delivered through the listener's onSuccess as an AccountCallBackBean, so the
     * game tells outcomes apart by event and error code rather than by which callback fired.
     */
    private void onAccountFailureCallBack(final int event, final int errorCode, final String msg) {
        AccountCallBackBean accountCallBackBean = new AccountCallBackBean();
        accountCallBackBean.setEvent(event);
        accountCallBackBean.setErrorCode(errorCode);
        accountCallBackBean.setMessage(msg);
        mApiAccountCallBackListener.onSuccess(accountCallBackBean);
    }

    /**
     * Called only from mAuthCallBackListener for oauth type 100, with the activity from
     * GameActivityUtil and the channel's URL parameter map.
     */
    public abstract void authLogin(Activity activity, int oauthType, HashMap<String, Object> urlParamsMap);

    @Override
    public void logout(Activity activity) {
        super.logout(activity);

        // Null activity and not-logged-in cases report event 103 beans through the account
        // listener, while the uninitialized case only shows a toast.
        if (activity == null) {
            onAccountFailureCallBack(103, ErrCode.PARAMS_ERROR, "activity is null");
            return;
        }

        if (!isInitUnionProject()) {

            ToastUtils.showToast(activity, "please init first");
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            onAccountFailureCallBack(103, ErrCode.NO_LOGIN, "account has not login");
            return;
        }

        GameActivityUtil.getInstance().setGameActivity(activity);
        // When the channel reports support for function type 250 it performs the logout itself;
        // otherwise AccountManager logs out locally with event 103.
        if (isFunctionSupported(250)) {
            mChannel.logout(activity);
        } else {
            MKULogUtil.d("not support logout function");
            AccountManager.getInstance().logout(103, activity);
        }
    }

    @Override
    public void cancelAccount(Activity activity) {
        super.cancelAccount(activity);
        // No activity, init or login checks are made before delegating to the channel.
        mChannel.cancelAccount(activity);
    }

    @Override
    public void uploadRoleInfo(final Activity activity, final HashMap<String, Object> roleInfoParams, final CallBackListener uploadCallBackListener) {
        super.uploadRoleInfo(activity, roleInfoParams, uploadCallBackListener);

        // Unlike login and logout, failures here go straight to the supplied
        // uploadCallBackListener rather than the account listener.
        if (activity == null) {
            uploadCallBackListener.onFailure(ErrCode.PARAMS_ERROR, "activity is null");
            return;
        }

        if (!isInitUnionProject()) {

            ToastUtils.showToast(activity, "please init first");
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            uploadCallBackListener.onFailure(ErrCode.NO_LOGIN, "account has not login");
            return;
        }

        GameActivityUtil.getInstance().setGameActivity(activity);

        //user info upload
        RoleInfoManager.getInstance().uploadRoleInfo(roleInfoParams, uploadCallBackListener);

        // The channel gets the same role data without a callback, so the caller's listener
        // reflects only RoleInfoManager's upload.
        mChannel.uploadRoleInfo(activity, roleInfoParams);
    }

    @Override
    public void purchase(final Activity activity, final HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        super.purchase(activity, payParams, callBackListener);

        if (activity == null) {
            callBackListener.onFailure(ErrCode.PARAMS_ERROR, "activity is null");
            return;
        }

        if (!isInitUnionProject()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            callBackListener.onFailure(ErrCode.NO_LOGIN, "account has not login");
            return;
        }

        // Order creation is left to the subclass; PreviousUnionProject creates a union order and
        // then calls toChannelPurchase.
        GameActivityUtil.getInstance().setGameActivity(activity);

        // create master order id
        createOrder(activity, payParams, callBackListener);
    }

    /**
     * we will create master order id or not according to the current union
     */
    public abstract void createOrder(Activity activity, HashMap<String, Object> payParams, CallBackListener callBackListener);


    /**
     * we will put order id to channel's api if necessary
     */
    public void toChannelPurchase(Activity activity, final HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        // The channel's success payload is dropped and the caller gets a new PurchaseResult(2,
        // null); failures keep the channel's code and wrap its message, e.g. "channel purchase
        // failure msg = denied[7]".
        mChannel.purchase(activity, payParams, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                PurchaseResult purchaseResult = new PurchaseResult(2, null);
                callBackListener.onSuccess(purchaseResult);
            }

            @Override
            public void onFailure(int code, String msg) {
                MKULogUtil.e("channel purchase failure msg = " + msg + "[" + code + "]");
                callBackListener.onFailure(code, "channel purchase failure msg = " + msg + "[" + code + "]");
            }
        });
    }

    @Override
    public void exit(Activity activity, CallBackListener callBackListener) {
        super.exit(activity, callBackListener);

        // exit has no init check; with a null channel it returns without calling callBackListener.
        GameActivityUtil.getInstance().setGameActivity(activity);

        if (mChannel != null) {
            mChannel.exit(activity, callBackListener);
        }
    }

    @Override
    public String getGameId() {
        // These getters read UnionSDKCache directly, not the channel.
        return UnionSDKCache.getInstance().getGameId();
    }

    @Override
    public String getPassId() {
        return UnionSDKCache.getInstance().getPassId();
    }

    @Override
    public String getChannelId() {
        return UnionSDKCache.getInstance().getChannelId();
    }

    @Override
    public boolean isFunctionSupported(final int functionType) {
        // Support for a function type is decided wholly by the channel object.
        return mChannel.isSupport(functionType);
    }

    //------------------------------------------- activity lifecycle --------------------------------------------------//

    @Override
    public void onAttachedToWindow(final Activity activity) {
        // Each lifecycle hook calls super first and forwards to the channel only when one was
        // resolved.
        super.onAttachedToWindow(activity);
        if (mChannel != null) {
            mChannel.onAttachedToWindow(activity);
        }
    }

    @Override
    public void attachBaseContext(final Context baseContext) {
        super.attachBaseContext(baseContext);
        if (mChannel != null) {
            mChannel.attachBaseContext(baseContext);
        }
    }

    @Override
    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        if (mChannel != null) {
            mChannel.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(final Activity activity, final Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        if (mChannel != null) {
            mChannel.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(final Activity activity, final Bundle savedInstanceState) {
        super.onRestoreInstanceState(activity, savedInstanceState);
        if (mChannel != null) {
            mChannel.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(final Activity activity) {
        super.onStart(activity);

        if (mChannel != null) {
            mChannel.onStart(activity);
        }
    }

    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        if (mChannel != null) {
            mChannel.onResume(activity);
        }
    }

    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);
        if (mChannel != null) {
            mChannel.onPause(activity);
        }
    }

    @Override
    public void onStop(final Activity activity) {
        super.onStop(activity);
        if (mChannel != null) {
            mChannel.onStop(activity);
        }
    }

    @Override
    public void onRestart(final Activity activity) {
        super.onRestart(activity);
        if (mChannel != null) {
            mChannel.onRestart(activity);
        }
    }

    @Override
    public void onDestroy(final Activity activity) {
        // All pending CallServer requests are cancelled before super and the channel see
        // onDestroy.
        CallServer.getInstance().cancelAll();
        super.onDestroy(activity);
        if (mChannel != null) {
            mChannel.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(final Activity activity,
                                 final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mChannel != null) {
            mChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity,
                                           final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (mChannel != null) {
            mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        super.onNewIntent(activity, intent);
        if (mChannel != null) {
            mChannel.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        if (mChannel != null) {
            mChannel.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent event) {
        // Unlike the other hooks, super is not called; the channel's result is returned, and false
        // when there is no channel.
        if (mChannel != null) {
            return mChannel.onKeyDown(activity, keyCode, event);
        }
        return false;
    }

    @Override
    public void onBackPressed(final Activity activity) {
        super.onBackPressed(activity);
        if (mChannel != null) {
            mChannel.onBackPressed(activity);
        }
    }

}
