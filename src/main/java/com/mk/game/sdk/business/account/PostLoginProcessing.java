/*
 * Finishes a login once the login flow reports its result. A receiver on internal login events
 * forwards failure and cancel to the public SDK events. On success it keeps the response, shows
 * the assistor, sends statistics and posts a message to a Handler. Handling that message either
 * opens the anti-addiction activity, parking this object in PostLoginProcessingStub until
 * finishLogin is called, or at once copies the pending user into the current user and handles
 * locally saved orders. PrepareLoginedUser is the shared state read along the way and is cleared
 * once copied.
 */
package com.mk.game.sdk.business.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.sdk.database.OrderDao;
import com.mk.game.sdk.helper.OrderHelper;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.manager.StatisticsManager;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.BaseReceiver;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.event.MKGameSDKEventSubscribe;
import com.mk.game.sdk.open.response.LoginResponse;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.sdk.ui.activity.MKAddictionActivity;
import com.mk.game.order.OrderInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class PostLoginProcessing {
    /**
     * Internal event ids the receiver listens on, separate from the public SDKEventKey events it
     * republishes.
     */
    public static class PostLoginEventKey{
        public static final int ON_LOGIN_SUCCESS = 10004;
        public static final int ON_LOGIN_FAILED = 10005;
        public static final int ON_LOGIN_CANCEL = 10006;
    }
    private UIHandler uiHandler;
    private Activity activity;
    private LoginResponse loginResponse;
    public PostLoginProcessing(Activity activity){
        this.activity = activity;
        uiHandler = new UIHandler(this);
    }



    /**
     * Only message 1 is handled. The diversion happens when pending slot 10 is "1" and slot 22 is
     * not "1", ignoring case. In that case nothing is saved here, and completion waits for
     * PostLoginProcessingStub.notifyLoginFinished. Otherwise the user is saved and orders are
     * processed right away.
     */
    static void handleUiMessage(PostLoginProcessing processing, Message msg){
        if (msg.what == 1) {
            // 未成年且尚未实名认证时，先打开防沉迷页面
            if (PrepareLoginedUser.getInstance().getValue(10).equalsIgnoreCase("1")
                    && !PrepareLoginedUser.getInstance().getValue(22).equalsIgnoreCase("1")){
                // The stub holds a strong reference, keeping this object reachable while the
                // activity is open even though UIHandler holds it only weakly.
                PostLoginProcessingStub.getInstance().setProcessing(processing);

                try {
                        Context context = processing.activity;
                        // Given the branch condition, this is false only when slot 22 is "0"; a
                        // value such as "" or "2" makes it true.
                        boolean showResult = !PrepareLoginedUser.getInstance().getValue(22).equalsIgnoreCase("0");
                        String reason = PrepareLoginedUser.getInstance().getValue(23);
                        // Any failure to start the activity is only printed; the method still
                        // returns without saving the user.
                        if (context != null) {
                            try {
                                Intent intent = new Intent();
                                intent.putExtra("intent_key_show_result", showResult);
                                intent.putExtra("intent_key_auth_tips", reason);
                                intent.putExtra("intent_key_for_result", false);
                                intent.setClass(context, MKAddictionActivity.class);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
            processing.saveLoginedUser();
            processing.processPendingOrders();
        }
    }

    /**
     * Holds the processing object weakly, so a queued message does not keep it alive; if it was
     * collected, the message is dropped. The no-argument Handler constructor binds it to the
     * looper of the thread that built PostLoginProcessing.
     */
    private static class UIHandler extends Handler {
        private WeakReference<PostLoginProcessing> processingRef = null;
        UIHandler(PostLoginProcessing processing){
            this.processingRef = new WeakReference<>(processing);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.processingRef != null) {
                PostLoginProcessing processing = this.processingRef.get();
                if (processing != null)
                    handleUiMessage(processing, msg);
            }
        }
    }

    /**
     * Created by registerReceiver and detached by unregisterReceiver.
     */
    BaseReceiver receiver;




    /**
     * Must run before saveLoginedUser, since it reads pending slots 18, 20, 1 and 24, which that
     * method clears. A register event is sent only when slot 20 is exactly "1", and slot 18 serves
     * as both registerType and loginType. The assistor uses the game activity from
     * GameActivityHelper, while statistics use this object's own activity.
     */
    static void reportLoginEvent(PostLoginProcessing processing){

        Activity activity = GameActivityHelper.getInstance().getActivity();

        ModuleManager.getInstance().showAssistor(activity);

        boolean firstRegister = "1".equals(PrepareLoginedUser.getInstance().getValue(20));
        String registerType = PrepareLoginedUser.getInstance().getValue(18);
        if (firstRegister){
            HashMap<String, String> registerParam = new HashMap<>();
            registerParam.put("registerType", registerType);
            StatisticsManager.getInstance().register(processing.activity, registerParam);
        }

        String uid = PrepareLoginedUser.getInstance().getValue(1);
        String loginDay = PrepareLoginedUser.getInstance().getValue(24);

        HashMap<String, String> loginParam = new HashMap<>();
        loginParam.put("loginType", registerType);
        loginParam.put("userId", uid );
        loginParam.put("loginDay", loginDay);
        StatisticsManager.getInstance().login(processing.activity, loginParam);


        // Posting rather than calling directly runs the auth check and user save on the handler's
        // thread in a later loop turn.
        Message msg = processing.uiHandler.obtainMessage(1);
        processing.uiHandler.sendMessage(msg);
    }

    /**
     * Clearing first ensures no value from a previous user survives in slots that this copy does
     * not set. Slot 20 becomes a boolean that is true only for an exact, case-sensitive "1". The
     * pending user is emptied at the end, so every read of it must happen before this call.
     */
    private void saveLoginedUser(){
        Log.i("MKGameSDK", "formalized");
        CurrentLoginedUser.getInstance().clear();
        CurrentLoginedUser.getInstance().setValue(1, PrepareLoginedUser.getInstance().getValue(1));
        CurrentLoginedUser.getInstance().setValue(2, PrepareLoginedUser.getInstance().getValue(2));
        CurrentLoginedUser.getInstance().setValue(3, PrepareLoginedUser.getInstance().getValue(3));
        CurrentLoginedUser.getInstance().setValue(5, PrepareLoginedUser.getInstance().getValue(5));
        CurrentLoginedUser.getInstance().setValue(4, PrepareLoginedUser.getInstance().getValue(4));
        CurrentLoginedUser.getInstance().setValue(17, PrepareLoginedUser.getInstance().getValue(17));
        CurrentLoginedUser.getInstance().setValue(18, PrepareLoginedUser.getInstance().getValue(18));
        CurrentLoginedUser.getInstance().setValue(19, PrepareLoginedUser.getInstance().getValue(19));
        CurrentLoginedUser.getInstance().setFlag(20, "1".equals(PrepareLoginedUser.getInstance().getValue(20)));
        CurrentLoginedUser.getInstance().setValue(10, PrepareLoginedUser.getInstance().getValue(10));
        CurrentLoginedUser.getInstance().setValue(22, PrepareLoginedUser.getInstance().getValue(22));
        CurrentLoginedUser.getInstance().setValue(23, PrepareLoginedUser.getInstance().getValue(23));
        CurrentLoginedUser.getInstance().setValue(24, PrepareLoginedUser.getInstance().getValue(24));
        CurrentLoginedUser.getInstance().setValue(25, PrepareLoginedUser.getInstance().getValue(25));
        PrepareLoginedUser.getInstance().clear();
    }
    /**
     * Clears the stub first, so later stub calls see no parked processing. It publishes the
     * response saved by onLoginSuccess, then reads all saved orders and empties the store before
     * querying each one. With no saved orders, nothing is queried.
     */
    private void processPendingOrders(){
        ModuleManager.getInstance().resetAssistorPosition();
        PostLoginProcessingStub.getInstance().setProcessing(null);
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCCESS, loginResponse);
        // 读取本地保存的订单后清空本地记录，再逐个查询
        Context context = ApplicationContextHelper.getInstance().getContext();
        List<OrderInfo> orders = new OrderDao(context).getAllOrders();
        new OrderDao(context).clearOrders();
        if (orders.size() > 0){
            for( OrderInfo orderInfo:orders){
                OrderHelper.getInstance().queryOrder(orderInfo);
            }
        }
    }
    /**
     * Each method of the anonymous receiver is tagged with MKGameSDKEventSubscribe for one
     * PostLoginEventKey id.
     */
    public void registerReceiver(){
        receiver = new BaseReceiver() {
            @MKGameSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_SUCCESS)
            void onLoginSuccess(LoginResponse loginResponse){
                // Kept here so processPendingOrders can publish it later, possibly after the
                // anti-addiction activity has run.
                PostLoginProcessing.this.loginResponse = loginResponse;


                PostLoginProcessing.reportLoginEvent(PostLoginProcessing.this);
            }

            @MKGameSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_FAILED)
            void onLoginFailed(String reason){
                EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_FAILED,reason);
            }
            @MKGameSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_CANCEL)
            void onLoginCancel(){
                EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_CANCEL);
            }
        };
    }
    /**
     * Call only after registerReceiver, since this detaches the receiver that call created.
     */
    public void unregisterReceiver(){
        receiver.detach();
        receiver = null;
    }

    /**
     * Resumes the login through the stub after the anti-addiction step, using the same order as
     * the direct path: save the user, then process orders.
     */
    void finishLogin(){
        saveLoginedUser();
        processPendingOrders();
    }


}
