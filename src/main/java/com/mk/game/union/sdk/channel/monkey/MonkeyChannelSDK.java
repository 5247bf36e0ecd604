/*
 * Adapts the union channel interface onto the game SDK: each channel call (init, login, logout,
 * role upload, purchase, exit) and each Activity lifecycle hook is forwarded to MKGameSDK with the
 * context cast to Activity. Results do not come back from those calls; they arrive as events on an
 * inner receiver registered in init, which turns them into the base class's onChannel callbacks
 * using the listener fields stored earlier. init therefore has to run before login, purchase or
 * exit can report anything, and onDestroy unregisters that receiver. Parameter errors thrown by
 * the SDK are printed, and only purchase also reports them to its listener.
 */
package com.mk.game.union.sdk.channel.monkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.MKGameSDKEventSubscribe;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.exception.ParametersException;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.open.parameters.RoleInfoParameters;
import com.mk.game.sdk.open.response.LoginResponse;
import com.mk.game.sdk.open.response.PaymentResponse;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.parse.channel.Channel;
import com.mk.game.union.sdk.common.utils_base.utils.GameActivityUtil;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_base.utils.ParameterUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;
import com.mk.game.union.sdk.common.utils_ui.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 说明：接入美肯sdk
 */
public class MonkeyChannelSDK extends Channel {

    /**
     * Only logs the canonical class name; no SDK work happens here.
     */
    @Override
    protected void loadChannel() {
        MKULogUtil.w(MonkeyChannelSDK.class.getCanonicalName() + " has load success");
    }

    @Override
    public void init(Context context, HashMap<String, Object> map, CallBackListener initCallBackListener) {
        super.init(context, map, initCallBackListener);
        // Kept so the receiver's init success and failure events, which reach this class only
        // through the receiver, can answer the caller's listener.
        mInitCallBackListener = initCallBackListener;

        // The receiver is created and registered before initialize so that the init result events
        // already have a subscriber when the SDK starts.
        mGameSDKEventReceiver = new GameSDKEventReceiver();
        MKGameSDK.registerSDKEventReceiver(mGameSDKEventReceiver);

        //SDK初始化参数
        InitializeParameters parameters = new InitializeParameters();
        // Landscape in the cached union settings maps to orientation 0; anything else maps to 1.
        parameters.setOrientation(UnionSDKCache.getInstance().isLandscape() ? 0 : 1);
        // context must be an Activity, or the cast throws ClassCastException; a
        // ParametersException is only printed and is not passed to mInitCallBackListener.
        try {
            MKGameSDK.initialize(((Activity) context), parameters);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Context context, HashMap<String, Object> map, CallBackListener accountCallBackListener) {
        super.login(context, map, accountCallBackListener);
        // The login outcome is not returned here; it comes back as login success, failure or
        // cancel events on the receiver, which report to mAccountListener.
        try {
            //调用账户登录方法
            MKGameSDK.login(((Activity) context));
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Context context) {
        super.logout(context);
        // Logout success arrives through the receiver's logout event; a ParametersException is
        // only printed.
        try {
            MKGameSDK.logout(((Activity) context));
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadRoleInfo(Context context, HashMap<String, Object> map) {
        super.uploadRoleInfo(context, map);
        // map must hold an Integer under dataType, because the cast unboxes it.
        try {
            //提交数据
            int dataType = ((int) map.get("dataType"));
            // Appending "" turns each value into text: a number such as 35 becomes "35" and a
            // missing key becomes the string "null".
            String roleId = map.get("roleId") + "";
            String roleName = map.get("roleName") + "";
            String roleLevel = map.get("roleLevel") + "";
            String roleVipLevel = map.get("roleVipLevel") + "";
            String rolePower = map.get("rolePower") + "";
            String serverId = map.get("serverId") + "";
            String serverName = map.get("serverName") + "";
            String roleCreateTime = map.get("roleCreateTime") + "";
            String roleUpLevelTime = map.get("roleUpLevelTime") + "";
            String roleBalance = map.get("roleBalance") + "";
            String roleGender = map.get("roleGender") + "";
            String partyId = map.get("partyId") + "";
            String partyName = map.get("partyName") + "";
            String partyRoleId = map.get("partyRoleId") + "";
            String partyRoleName = map.get("partyRoleName") + "";
            String professionId = map.get("professionId") + "";
            String profession = map.get("profession") + "";
            String extraInfo = map.get("extraInfo") + "";
            // The SDK receives the data type, role id, name, level and power, and the server id
            // and name.
            RoleInfoParameters roleInfoParameters = new RoleInfoParameters();
            roleInfoParameters.setDataType(dataType);
            roleInfoParameters.setRoleId(roleId);
            roleInfoParameters.setRoleName(roleName);
            roleInfoParameters.setRoleLevel(roleLevel);
            roleInfoParameters.setServerId(serverId);
            roleInfoParameters.setServerName(serverName);
            roleInfoParameters.setRolePower(rolePower);
            MKGameSDK.uploadRoleInfo(((Activity) context), roleInfoParameters);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void purchase(Context context, HashMap<String, Object> map, CallBackListener purchaseCallBackListener) {
        super.purchase(context, map, purchaseCallBackListener);

        // The order details come as a JSONObject under PARAMS_PURCHASE; without it the method
        // returns and no purchase listener is called.
        JSONObject paymentParameterJson = (JSONObject) map.get("PARAMS_PURCHASE");
        if (paymentParameterJson == null) {
            return;
        }

        //订单号
        String orderNo = paymentParameterJson.optString("gameOrderId");
        //金额
        String amount = paymentParameterJson.optString("money");
        //商品名称
        String goodsName = paymentParameterJson.optString("goodsName");
        // optString yields an empty string for an absent key, so a missing ext is sent as an empty
        // extra.
        String extraInfo = paymentParameterJson.optString("ext");

        try {
            PaymentParameters paymentParameters = new PaymentParameters();
            paymentParameters.setOrderID(orderNo);   //订单号
            // Role and server fields come from the outer map, not the JSON, and must be String or
            // absent; an absent key sets null.
            paymentParameters.setRoleID((String) map.get("roleId"));
            paymentParameters.setRoleName((String) map.get("roleName"));
            paymentParameters.setPlayerPower((String) map.get("rolePower"));
            paymentParameters.setRoleLevel((String) map.get("roleLevel"));
            paymentParameters.setServerID((String) map.get("serverId"));
            paymentParameters.setServerName((String) map.get("serverName"));
            // The money field must be plain integer text, such as "600". Text like "6.00" or an
            // empty string makes parseLong throw, and the purchase fails.
            paymentParameters.setAmount(Long.parseLong(amount));                                //价格
            paymentParameters.setProductName(goodsName); //商品名
            paymentParameters.setProductDescription(goodsName); //商品描述
            paymentParameters.setExtra(extraInfo); //透传参数
            // The product id is also read from the outer map, while the count is fixed at 1 and
            // the type at yuanbao.
            paymentParameters.setProductID((String) map.get("productId"));
            paymentParameters.setProductNumber(1);
            paymentParameters.setProductType("yuanbao");
            // The pay result is reported later by the receiver's pay complete, cancel or failure
            // events to mPurchaseCallBackListener.
            MKGameSDK.pay(((Activity) context), paymentParameters);
        } catch (ParametersException | NumberFormatException e) {
            e.printStackTrace();
            // Both SDK parameter errors and a money string that is not an integer end here and are
            // reported at once as a purchase failure carrying the exception message.
            onChannelPurchaseFailure(e.getMessage(), mPurchaseCallBackListener);
        }
    }

    @Override
    public void exit(Context context, CallBackListener exitCallBackListener) {
        super.exit(context, exitCallBackListener);
        // Stored so onExitSuccess and onExitCanceled in the receiver can answer this exit request.
        mExitCallBackListener = exitCallBackListener;
        exitGameSDK(context);
    }

    /**
     * Wraps the SDK exit call; a ParametersException is printed, and no exit callback follows from
     * this path.
     */
    private void exitGameSDK(Context context) {
        try {
            MKGameSDK.exit(((Activity) context));
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver first so SDK events stop reaching the callbacks, then lets the SDK
     * tear down, and calls the base class last.
     */
    @Override
    public void onDestroy(Context context) {
        //取消注册事件监听
        MKGameSDK.unregisterSDKEventReceiver(mGameSDKEventReceiver);

        MKGameSDK.onDestroy(((Activity) context));
        super.onDestroy(context);
    }

    /**
     * Most lifecycle hooks below run the base class first and then forward the same call to
     * MKGameSDK; each one needs context to be an Activity.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        MKGameSDK.onCreate(((Activity) context), savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        MKGameSDK.onStart(((Activity) context));
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        MKGameSDK.onResume(((Activity) context));
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        MKGameSDK.onPause(((Activity) context));
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        MKGameSDK.onStop(((Activity) context));
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        MKGameSDK.onRestart(((Activity) context));
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        MKGameSDK.onNewIntent(((Activity) context), intent);
    }

    @Override
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        //按键事件先交给sdk处理，sdk已处理则不再往下传递
        if (MKGameSDK.onKeyDown(((Activity) context), keyCode, event)) {
            return true;
        }
        // Only keys the SDK leaves unhandled reach the base class, whose result is returned.
        return super.onKeyDown(context, keyCode, event);
    }

    @Override
    public void onBackPressed(Context context) {
        // Unlike most hooks here, the SDK handles the back press before the base class does.
        MKGameSDK.onBackPressed(((Activity) context));
        super.onBackPressed(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        MKGameSDK.onActivityResult(((Activity) context), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        MKGameSDK.onRequestPermissionsResult(((Activity) context), requestCode, permissions, grantResults);
    }

    /**
     * 判断渠道SDK是否支持该功能
     *
     * @return boolean, true支持
     */
    @Override
    public boolean isSupport(int funcType) {
        // Only function type 250 is reported as supported; every other value returns false.
        if (funcType == 250) {
            return true;
        }
        return false;
    }


    /**
     * 游戏SDK事件接收器
     */
    private GameSDKEventReceiver mGameSDKEventReceiver;

    /**
     * SDK事件接收器
     */
    private class GameSDKEventReceiver extends SDKEventReceiver {

        /**
         * 初始化成功回调
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_INIT_SUCCESS)
        void onInitSuccess(String resultDesc) {
            MKULogUtil.w("SDK 初始化成功");
            // Signals init success to the listener saved in init.
            onChannelInitSuccess(mInitCallBackListener);
        }

        /**
         * 初始化失败回调
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_INIT_FAILED)
        void onInitFailed(int code, String resultDesc) {
            MKULogUtil.e("SDK 初始化失败 code=" + code + ",resultDesc=" + resultDesc);
            // The SDK's numeric code is only logged; the listener gets just the description.
            onChannelInitFailure(resultDesc, mInitCallBackListener);
        }

        /**
         * 登录成功回调
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_LOGIN_SUCCESS)
        void onLoginSuccess(LoginResponse loginResponse) {
            MKULogUtil.w("SDK 登录成功：" + loginResponse.toString());
            // Account data for the union layer is built from the response's native URL, which
            // ParameterUtil parses into a map of its query parameters.
            HashMap<String, Object> accountCommonMap = ParameterUtil.getQueryParameterMap(loginResponse.getNativeUrl());
            onChannelLoginSuccess(accountCommonMap, mAccountListener);
        }

        /**
         * 登录失败或异常
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_LOGIN_FAILED)
        void onLoginFailure(String resultDesc) {
            MKULogUtil.e("SDK 登录失败：" + resultDesc);
            // A toast on the current game activity shows the failure text before the failure
            // callback runs.
            ToastUtils.showToast(GameActivityUtil.getInstance().getGameActivity(), "登录失败：" + resultDesc);
            onChannelLoginFailure(resultDesc, mAccountListener);
        }

        /**
         * 取消登录
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_LOGIN_CANCEL)
        void onLoginCancel() {
            // Cancel carries no description from the SDK, so a fixed message is passed on.
            onChannelLoginCancel("取消登录", mAccountListener);
        }


        /**
         * 登出成功回调
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_LOGOUT_SUCCESS)
        void onLogoutSuccess(String result) {
            MKULogUtil.w("SDK退出账号:" + result);
            // Logout success goes to the same account listener used for login results.
            onChannelLogoutSuccess(mAccountListener);
        }

        /**
         * 支付成功
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_PAY_COMPLETE)
        void onPayComplete(PaymentResponse paymentResponse, String resultDesc) {
            MKULogUtil.w("#*G II:SDK支付完成" + resultDesc);
            // Neither the PaymentResponse nor the description is forwarded; the listener only
            // learns of success.
            onChannelPurchaseSuccess(mPurchaseCallBackListener);
        }

        /**
         * 未登录时提示
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_NOT_LOGIN)
        void onNotLogin(String hint) {
            // Only a toast is shown; no listener is notified when the SDK reports that the player
            // is not logged in.
            ToastUtils.showToast(GameActivityUtil.getInstance().getGameActivity(), hint);

        }

        /**
         * 支付取消
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_PAY_CANCEL)
        void onPayCancel(PaymentResponse paymentResponse, String resultDesc) {
            MKULogUtil.w("#*G II:SDK支付取消" + resultDesc);
            // Cancel is passed on without the SDK description.
            onChannelPurchaseCancel(mPurchaseCallBackListener);
        }

        /**
         * 支付失败或exception
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_PAY_FAILED)
        void onPayFailure(PaymentResponse paymentResponse, String resultDesc) {
            MKULogUtil.w("#*G II:SDK支付失败" + resultDesc);
            // The SDK description becomes the failure message, as in the catch block of purchase.
            onChannelPurchaseFailure(resultDesc, mPurchaseCallBackListener);
        }

        /**
         * 退出游戏
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_EXIT_SUCCESS)
        void onExitSuccess(String result) {
            MKULogUtil.w("SDK退出游戏:" + result);
            // Answers the listener stored by exit.
            onChannelExitSuccess(mExitCallBackListener);
        }

        /**
         * 取消退出游戏
         */
        @MKGameSDKEventSubscribe(event = SDKEventKey.ON_EXIT_CANCELED)
        void onExitCanceled(String resultDesc) {
            MKULogUtil.w("SDK取消退出游戏:" + resultDesc);
            // Exit cancel uses the generic onChannelCancel rather than an exit-specific callback,
            // still with the exit listener.
            onChannelCancel(mExitCallBackListener);
        }
    }
}
