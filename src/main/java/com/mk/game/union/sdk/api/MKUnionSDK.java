/*
 * Public entry point a game uses to reach the union SDK: the action methods reject a null Activity
 * or listener with MKUnionSDKParametersException, then delegate to the Project from
 * ProjectManager, wrapping the game's listener in a CallBackListener that translates results and
 * error codes. init must come first: it stores the game's account listener and registers the
 * internal account listener on the Project before Project.init runs. Account events then come back
 * through that internal listener and reach the game as an AccountEventResultInfo with event type
 * 1000, 1001, 1002 or 1006. Role upload and purchase first turn their parameter beans into maps
 * with ObjectUtil.objectToMap.
 */
package com.mk.game.union.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mk.game.union.sdk.bean.info.AccountEventResultInfo;
import com.mk.game.union.sdk.bean.info.UserInfo;
import com.mk.game.union.sdk.bean.params.PurchaseParams;
import com.mk.game.union.sdk.bean.params.RoleInfoParams;
import com.mk.game.union.sdk.common.base.exception.MKUnionSDKParametersException;
import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.parse.project.Project;
import com.mk.game.union.sdk.common.utils_base.parse.project.ProjectManager;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ObjectUtil;
import com.mk.game.union.sdk.common.utils_base.utils.StringUtil;
import com.mk.game.union.sdk.common.utils_base.utils.gson.GsonUtil;
import com.mk.game.union.sdk.listener.AccountCallBackListener;
import com.mk.game.union.sdk.listener.ExitCallBackListener;
import com.mk.game.union.sdk.listener.InitCallBackListener;
import com.mk.game.union.sdk.listener.PurchaseCallBackListener;
import com.mk.game.union.sdk.listener.UploadRoleInfoCallBackListener;
import com.mk.game.union.sdk.module.bean.AccountCallBackBean;
import com.mk.game.union.sdk.module.bean.PurchaseResult;

import java.util.HashMap;

/**
 * @Description MKUnionSDK API接口管理类
 */
public class MKUnionSDK {

    /**
     * Taken from ProjectManager once, in the constructor. Every method below goes through it, and
     * only isInitSuccess guards against it being null.
     */
    private Project mProject;
    /**
     * Set only by init. accountCallBack drops events while it is still null.
     */
    private AccountCallBackListener mAccountCallBackListener;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class loading makes
     * that thread-safe.
     */
    private static class MKUnionSDKHolder {

        private static final MKUnionSDK INSTANCE = new MKUnionSDK();
    }

    public static MKUnionSDK getInstance() {

        return MKUnionSDKHolder.INSTANCE;
    }

    /**
     * The constructor is public, so instances other than the shared one can exist, and each one
     * holds whatever Project ProjectManager returned at that moment.
     */
    public MKUnionSDK() {
        mProject = ProjectManager.getInstance().getProject();
    }

    /**
     * Registered on the Project by init. Event 100 goes to login handling and 103 to logout
     * handling, and any other event is ignored.
     */
    private CallBackListener mSDKAccountCallBackListener = new CallBackListener<AccountCallBackBean>() {
        @Override
        public void onSuccess(AccountCallBackBean accountCallBackBean) {
            int event = accountCallBackBean.getEvent();
            int errorCode = accountCallBackBean.getErrorCode();
            String message = accountCallBackBean.getMessage();
            AccountCallBackBean.AccountBean accountBean = accountCallBackBean.getAccountBean();
            switch (event) {
                case 100:
                    loginEventCallBack(errorCode, accountBean, message);
                    break;
                case 103:
                    MKULogUtil.i("MKUnionSDK logout");
                    logoutEventCallBack(errorCode, message);
                    break;
                default:
                    break;
            }
        }

        // Failures reported on this route are not passed on to the game.
        @Override
        public void onFailure(int errorCode, String message) {

        }
    };

    /**
     * Only a successful logout reaches the game, as event type 1006 with no account data. Any
     * other error code produces no callback.
     */
    private void logoutEventCallBack(int errorCode, String message) {
        switch (errorCode) {
            case ErrCode.SUCCESS:
                accountCallBack(1006, errorCode, message, null);
                break;
            default:
                break;
        }
    }

    /**
     * Example: CHANNEL_LOGIN_CLOSE and an unknown code both give event 1001, but only
     * CHANNEL_LOGIN_CLOSE passes the account data along. CANCEL gives 1002 without it.
     */
    private void loginEventCallBack(int errorCode, AccountCallBackBean.AccountBean loginInfo, String message) {
        switch (errorCode) {
            case ErrCode.SUCCESS:
                //登錄成功
                accountCallBack(1000, errorCode, message, loginInfo);
                break;
            case ErrCode.CHANNEL_LOGIN_CLOSE:
                //登錄失敗
                accountCallBack(1001, errorCode, message, loginInfo);
                break;
            case ErrCode.CANCEL:
                //取消登錄
                accountCallBack(1002, errorCode, message, null);
                break;
            default:
                //識別為登錄失敗
                accountCallBack(1001, errorCode, message, null);
                break;
        }
    }

    /**
     * 帳號事件回調
     *
     * @param callBackType
     * @param loginInfo
     */
    private void accountCallBack(int callBackType, int statusCode, String msg, AccountCallBackBean.AccountBean loginInfo) {
        // Builds the object the game receives. Both branches below set a UserInfo, and it is empty
        // when no account data was passed.
        AccountEventResultInfo resultInfo = new AccountEventResultInfo();
        resultInfo.setEventType(callBackType);
        resultInfo.setStatusCode(statusCode);
        resultInfo.setMsg(msg);
        if (null != loginInfo) {
            UserInfo userInfo = new UserInfo();
            // Copies the game URL, nonce, openId, sign and timestamp from the channel account
            // bean.
            userInfo.setGameUrl(loginInfo.getGameUrl());
            userInfo.setNonce(loginInfo.getNonce());
            userInfo.setOpenId(loginInfo.getOpenId());
            userInfo.setSign(loginInfo.getSign());
            userInfo.setTs(loginInfo.getTs());
            resultInfo.setUserInfo(userInfo);
        } else {
            resultInfo.setUserInfo(new UserInfo());
        }
        // Before init has stored a listener, the built result is simply dropped.
        if (null != mAccountCallBackListener) {
            mAccountCallBackListener.onAccountEventCallBack(resultInfo);
        }
    }

    /**
     * @param activity            要传入SDK初始化所在的Activity对象
     * @param accountListener     接入方监听SDK账号事件回调的监听对象
     * @param initCallBackListener 接入方监听SDK初始化回调的监听对象
     * @Description SDK初始化方法（必接）
     */
    public void init(Activity activity, AccountCallBackListener accountListener, final InitCallBackListener initCallBackListener) throws MKUnionSDKParametersException {
        MKULogUtil.i("init");
        // All three checks run before any field changes, so a rejected call leaves the listener
        // from an earlier init in place.
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK init MKSplashActivity is null");
        }
        if (null == accountListener) {
            throw new MKUnionSDKParametersException("MKUnionSDK AccountCallBackListener is null,please new AccountCallBackListener() first");
        }
        if (null == initCallBackListener) {
            throw new MKUnionSDKParametersException("MKUnionSDK InitCallBackListener is null, please new InitCallBackListener()");
        }
        //初始化帳號監聽對象
        this.mAccountCallBackListener = accountListener;

        //設置SDK账号事件監聽回調對象,此回調設置必須要放在init()前調用
        mProject.setAccountCallBackListener(mSDKAccountCallBackListener);

        // The init result goes straight to the game's listener. The success payload is dropped,
        // and failures keep their code and message.
        mProject.init(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                initCallBackListener.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                initCallBackListener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * @param activity 要传入SDK登录所在的Activity对象
     * @Description SDK登录入口
     */
    public void login(Activity activity) throws MKUnionSDKParametersException {
        MKULogUtil.i("login");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK login MKSplashActivity is null");
        }
        // The second argument is passed as null, so nothing here reports a result. Account events
        // reach the game through the listener registered in init.
        mProject.login(activity, null);
    }

    /**
     * @param activity 要传入SDK登出的Activity对象
     * @Description SDK登出通知方法
     */
    public void logout(Activity activity) throws MKUnionSDKParametersException {
        MKULogUtil.i("logout");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK logout MKSplashActivity is null");
        }
        // No listener is passed. A successful logout comes back through the account listener as
        // event type 1006.
        mProject.logout(activity);
    }

    /**
     * @param activity           要传入SDK上报角色信息所在的Activity对象
     * @param roleParams         接入方要上报的角色信息参数
     * @param roleInfoListener   接入方监听SDK上报角色信息回调的监听对象
     * @Description SDK上报角色数据（必接）
     */
    public void uploadRoleInfo(Activity activity, RoleInfoParams roleParams, final UploadRoleInfoCallBackListener roleInfoListener) throws MKUnionSDKParametersException {
        MKULogUtil.i("uploadRoleInfo");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK uploadRoleInfo MKSplashActivity is null");
        }
        if (null == roleInfoListener) {
            throw new MKUnionSDKParametersException("MKUnionSDK UploadRoleInfoCallBackListener is null,please new UploadRoleInfoCallBackListener() first");
        }
        //必传--角色創建數據--接入方
        HashMap<String, Object> roleParamsMap = ObjectUtil.objectToMap(roleParams);
        MKULogUtil.logMap(roleParamsMap);
        // This unboxing cast throws NullPointerException if dataType is absent, and
        // ClassCastException if it is not an Integer. The String casts below likewise require
        // String values.
        int roleType = (Integer) roleParamsMap.get("dataType");
        String roleId = (String) roleParamsMap.get("roleId");
        String roleName = (String) roleParamsMap.get("roleName");
        String serverId = (String) roleParamsMap.get("serverId");
        String serverName = (String) roleParamsMap.get("serverName");
        String roleLevel = (String) roleParamsMap.get("roleLevel");
        String vipLevel = (String) roleParamsMap.get("roleVipLevel");
        // A missing required value fails through the listener, not through an exception, and
        // nothing is sent to the Project.
        if (StringUtil.isAnyEmpty(roleId, roleName, serverId, serverName, roleLevel, vipLevel)) {
            MKULogUtil.e("roleId,roleName,serverId,serverName,roleLevel,roleVipLevel为必传参数，请检查！！！");
            roleInfoListener.onFailure(ErrCode.PARAMS_ERROR, "请检查角色必传参数是否有误!!!");
            return;
        }
        // An unset time keeps the field default 0, which counts as missing.
        String roleCreateTime = String.valueOf(roleParamsMap.get("roleCreateTime"));
        // Example: dataType 4 with roleCreateTime 0 gives "0" and fails. A null entry becomes
        // "null" through String.valueOf, which is neither empty nor "0", so it passes this check.
        if (roleType == 4 && (TextUtils.isEmpty(roleCreateTime) || "0".equals(roleCreateTime))) {
            MKULogUtil.e("角色创建时间，dataType=RoleInfoParams.DataType.CREATE_ROLE时为必填，单位毫秒，10位数，请检查！！！");
            roleInfoListener.onFailure(ErrCode.PARAMS_ERROR, "请检查角色必传参数是否有误!!!");
            return;
        }
        // The same rule applies to dataType 5, but the value is read from the roleUpLevelTime key.
        String roleUpgradeTime = String.valueOf(roleParamsMap.get("roleUpLevelTime"));
        if (roleType == 5 && (TextUtils.isEmpty(roleUpgradeTime) || "0".equals(roleUpgradeTime))) {
            MKULogUtil.e("角色升级时间，dataType=RoleInfoParams.DataType.ROLE_UPGRADE时为必填，单位毫秒，10位数，请检查！！！");
            roleInfoListener.onFailure(ErrCode.PARAMS_ERROR, "请检查角色必传参数是否有误!!!");
            return;
        }
        //非必传--角色創建數據--接入方
        String partyId = (String) roleParamsMap.get("partyId");
        if (TextUtils.isEmpty(partyId)) {
            roleParamsMap.put("partyId", "0");
        }
        String partyName = (String) roleParamsMap.get("partyName");
        if (TextUtils.isEmpty(partyName)) {
            roleParamsMap.put("partyName", "无");
        }
        String partyRoleId = (String) roleParamsMap.get("partyRoleId");
        if (TextUtils.isEmpty(partyRoleId)) {
            roleParamsMap.put("partyRoleId", "0");
        }
        String partyRoleName = (String) roleParamsMap.get("partyRoleName");
        if (TextUtils.isEmpty(partyRoleName)) {
            roleParamsMap.put("partyRoleName", "无");
        }
        String professionId = (String) roleParamsMap.get("professionId");
        if (TextUtils.isEmpty(professionId)) {
            roleParamsMap.put("professionId", "0");
        }
        String profession = (String) roleParamsMap.get("profession");
        if (TextUtils.isEmpty(profession)) {
            roleParamsMap.put("profession", "无");
        }
        // Success replaces the Project's payload with a fixed message. Failures pass through with
        // their code and message unchanged.
        mProject.uploadRoleInfo(activity,roleParamsMap, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                roleInfoListener.onSuccess("upload roleInfo success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                roleInfoListener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * @param activity            要传入SDK支付所在的Activity对象
     * @param purchaseParams      接入方要传入的支付订单参数
     * @param purchaseListener    接入方监听SDK支付回调结果的监听对象
     * @Description 游戏或应用发起支付（必接）
     */
    public void purchase(Activity activity, PurchaseParams purchaseParams, final PurchaseCallBackListener purchaseListener) throws MKUnionSDKParametersException {
        MKULogUtil.i("purchase");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK purchase MKSplashActivity is null");
        }
        if (null == purchaseListener) {
            throw new MKUnionSDKParametersException("MKUnionSDK PurchaseCallBackListener is null,please new PurchaseCallBackListener() first");
        }
        // Unlike role upload, no field is checked here, and the whole map goes to the Project.
        HashMap<String, Object> purchaseParamsMap = ObjectUtil.objectToMap(purchaseParams);
        MKULogUtil.logMap(purchaseParamsMap);

        mProject.purchase(activity, purchaseParamsMap, new CallBackListener<PurchaseResult>() {
            @Override
            public void onSuccess(PurchaseResult result) {
                // Status 1 delivers an order id and status 2 a success. Any other status produces
                // no callback, and because the checks are separate ifs, at most one of them fires.
                int status = result.status;
                String message;
                if (status == 1) {
                    // Serialises message to JSON and parses it back as a String to get the order
                    // id.
                    message = GsonUtil.getInstance().toJsonString(result.message);
                    String orderId = GsonUtil.getInstance().toJsonBean(message, String.class);
                    purchaseListener.onOrderId(orderId);
                }
                if (status == 2) {
                    purchaseListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // NO_PAY_RESULT becomes onComplete and CHANNEL_PAY_CANCEL becomes onCancel. Every
                // other code goes to onFailure with its message.
                switch (errorCode) {
                    case ErrCode.NO_PAY_RESULT:
                        purchaseListener.onComplete();
                        break;
                    case ErrCode.CHANNEL_PAY_CANCEL:
                        purchaseListener.onCancel();
                        break;
                    default:
                        purchaseListener.onFailure(errorCode, msg);
                        break;
                }
            }
        });
    }

    /**
     * @param activity          要传入SDK退出所在的Activity对象
     * @param exitCallBackListener 接入方监听SDK证实退出回调的监听对象
     * @Description SDK证实退出游戏入口
     */
    public void exit(Activity activity, final ExitCallBackListener exitCallBackListener) throws MKUnionSDKParametersException {
        MKULogUtil.i("exit");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK exit MKSplashActivity is null");
        }
        if (null == exitCallBackListener) {
            throw new MKUnionSDKParametersException("MKUnionSDK ExitCallBackListener is null,please new ExitCallBackListener() first");
        }
        mProject.exit(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Any success from the Project is reported as onExitDialogSuccess, and its payload
                // is ignored.
                exitCallBackListener.onExitDialogSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // CANCEL maps to onExitDialogCancel. NO_EXIT_DIALOG and every unlisted code both
                // end in onNotExitDialog.
                switch (errorCode) {
                    case ErrCode.CANCEL:
                        exitCallBackListener.onExitDialogCancel();
                        break;
                    case ErrCode.NO_EXIT_DIALOG:
                        exitCallBackListener.onNotExitDialog();
                        break;
                    default:
                        exitCallBackListener.onNotExitDialog();
                        break;
                }
            }
        });
    }

    /**
     * @param activity 要传入SDK注销账户的Activity对象
     * @Description SDK注销账户（仅渠道支持功能251时生效）
     */
    public void cancelAccount(Activity activity) throws MKUnionSDKParametersException {
        MKULogUtil.i("cancelAccount");
        if (null == activity) {
            throw new MKUnionSDKParametersException("MKUnionSDK cancelAccount MKSplashActivity is null");
        }
        // Returns quietly when init has not succeeded or the channel lacks function 251. The
        // caller gets no callback, only a debug log.
        if (!isSupportFunction(251)) {
            MKULogUtil.d("not support cancel account function");
            return;
        }
        mProject.cancelAccount(activity);
    }

    /**
     * @Description 渠道是否支持该功能（250 登出，251 注销账户）
     */
    public boolean isSupportFunction(int functionType) {
        // The && short-circuits, so isFunctionSupported is not called until init has succeeded,
        // and before that the result is false.
        return isInitSuccess() && mProject.isFunctionSupported(functionType);
    }

    /**
     * @Description SDK是否初始化成功
     */
    public boolean isInitSuccess() {
        // This null check lets callers ask whether the SDK is ready even when ProjectManager
        // supplied no Project.
        if (null == mProject) {
            return false;
        }
        return mProject.isInitUnionProject();
    }

    /**
     * @Description 獲取SDK遊戲ID
     */
    public String getGameId() {
        // Has no init or null check. It returns what the Project holds and throws
        // NullPointerException if mProject is null, as do the other getters below.
        return mProject.getGameId();
    }

    /**
     * @Description 獲取SDK渠道ID
     */
    public String getChannelId() {
        return mProject.getChannelId();
    }

    /**
     * @Description 獲取SDK PassID
     */
    public String getPassId() {
        return mProject.getPassId();
    }

    /**
     * These hooks hand the host's lifecycle, result, permission, configuration and key calls to
     * the Project unchanged. None of them checks init state or null arguments.
     */
    public void onAttachedToWindow(Activity activity) {
        mProject.onAttachedToWindow(activity);
    }

    public void attachBaseContext(Context context) {
        // Unlike the other hooks, this one takes a Context rather than an Activity.
        mProject.attachBaseContext(context);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mProject.onCreate(activity, savedInstanceState);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mProject.onSaveInstanceState(activity, outState);
    }


    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mProject.onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        mProject.onStart(activity);
    }

    public void onResume(Activity activity) {
        mProject.onResume(activity);
    }

    public void onPause(Activity activity) {
        mProject.onPause(activity);
    }

    public void onStop(Activity activity) {
        mProject.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mProject.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mProject.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mProject.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mProject.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mProject.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mProject.onConfigurationChanged(activity, newConfig);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The Project's return value is passed back, so the Activity learns whether the key was
        // consumed.
        return mProject.onKeyDown(activity, keyCode, event);
    }

    public void onBackPressed(Activity activity) {
        mProject.onBackPressed(activity);
    }
}
