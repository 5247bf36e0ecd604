/*
 * Drives an in-app purchase through WeChat or Alipay. payWechat and payAli show a loading state,
 * submit the order to the server through the model, and on success pass the returned pay data to
 * handleWechatResponse or handleAliResponse. Both handlers record the order with OrderHelper and
 * then start the third-party payment. Alipay's result returns on a worker thread and is posted to
 * the main handler. WeChat's result arrives as a broadcast caught by the inner receiver, which
 * matches it against extras kept in pendingOrders. Completed payments on either channel end in
 * onPayResult, and the paying flag is cleared by the failure callbacks, by both response handlers
 * and by onPayResult.
 */
package com.mk.game.sdk.business.payment.vm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mk.game.base.BaseModelPresenter;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.mvvm.observer.MutableLiveData;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.order.OrderInfo;
import com.mk.game.order.PaymentExtras;
import com.mk.game.params.PaymentParams;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.result.PayResult;
import com.mk.game.sdk.business.payment.model.MKPaymentModel;
import com.mk.game.sdk.helper.OrderHelper;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.network.response.PaymentAliResponse;
import com.mk.game.sdk.network.response.PaymentWechatResponse;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.open.response.PaymentResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 *     desc   : 支付 ViewModel
 * </pre>
 */
public class MKPaymentViewModel extends BaseModelPresenter<MKPaymentModel> {
    /**
     * Receives the localized result text on every onPayResult call, so observers see one update
     * per finished payment.
     */
    public MutableLiveData<String> message = new MutableLiveData<>();

    {
        // 创建后未再使用的观察对象
        new MutableLiveData<String>();
        new MutableLiveData<String>();
        new MutableLiveData<String>();
        new MutableLiveData<String>();
    }

    // 订单数据临时处理
    private ConcurrentHashMap<String, PaymentExtras> pendingOrders = new ConcurrentHashMap<>();

    /**
     * Read by onPayResult and passed to OrderHelper.createOrder, so it must be set before a
     * response or result arrives; onPayResult dereferences it without a null check.
     */
    private PaymentParameters paymentParameters;

    /**
     * One receiver instance is shared by registerPayReceiver and unregisterPayReceiver, which lets
     * the unregister call find the same object.
     */
    private WeChatPayBroadcastReceiver payResultReceiver = new WeChatPayBroadcastReceiver();

    /**
     * Guards against starting a second payment while one is in flight; getAndSetPaying lets a
     * caller test and claim it in one atomic step.
     */
    private AtomicBoolean paying = new AtomicBoolean(false);

    /**
     * These four strings stay null until loadPaymentMessages runs, and any result reported before
     * then carries a null message.
     */
    String confirmingMessage;
    String successMessage;
    String cancelMessage;
    String failedMessage;

    public PaymentParameters getPaymentParameters() {
        return paymentParameters;
    }

    public void setPaymentParameters(PaymentParameters paymentParameters) {
        this.paymentParameters = paymentParameters;
    }

    /**
     * Call this before a payment starts, because both result paths copy these fields rather than
     * reading the resources at result time.
     */
    public void loadPaymentMessages() {
        successMessage = UiResUtils.getString(ApplicationContextHelper.getInstance().getContext(), "monkey_payment_succeed");
        cancelMessage = UiResUtils.getString(ApplicationContextHelper.getInstance().getContext(), "monkey_payment_cancel");
        failedMessage = UiResUtils.getString(ApplicationContextHelper.getInstance().getContext(), "monkey_payment_failed");
        confirmingMessage = UiResUtils.getString(ApplicationContextHelper.getInstance().getContext(), "monkey_payment_confirming");
    }

    /**
     * Returns the previous value. A caller passing true learns from a returned false that it alone
     * has claimed the payment slot.
     */
    public boolean getAndSetPaying(boolean paying) {
        return this.paying.getAndSet(paying);
    }

    public void setPaying(boolean paying) {
        this.paying.set(paying);
    }

    /**
     * Any exception during registration is caught and discarded, so the caller is never
     * interrupted.
     */
    public void registerPayReceiver(Activity context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.monkey.android.cf6c84607854c3d4ac70ba2e5184c110.action");
            //注册广播接收者
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above a non-exported flag is required for runtime receivers, so
                // only broadcasts from this app's own package are delivered.
                context.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(payResultReceiver, filter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which
     * the catch absorbs.
     */
    public void unregisterPayReceiver(Activity context) {
        try {
            context.unregisterReceiver(payResultReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Loading is hidden in both callbacks, so each show is matched by exactly one hide.
     */
    public void payWechat(final Activity activity, final PaymentParameters paymentParameters) {
        showLoading.dispatchChanged(null);
        Bundle ext = new Bundle();
        ext.putString("ext", paymentParameters.getExtra());

        // The amount travels as its string form, with "1" selecting the WeChat channel; the
        // caller's extra string rides along under the key "ext".
        PaymentParams paymentParams = new PaymentParams(
                paymentParameters.getOrderID(),
                paymentParameters.getProductName(),
                String.valueOf(paymentParameters.getAmount()),
                "1",// 微信支付
                ext
        );

        model.paymentWechatOrder(activity, paymentParams, new RequestCallback<PaymentWechatResponse>() {
            @Override
            public void onFailure(OkHttpException ex, Bundle extra) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged((String) ex.getMsg());
                // The numeric error and bundle are passed on, but the failure handler only clears
                // the paying flag.
                onWechatPayFailure(MKPaymentViewModel.this, 2, ex.getMessage(), extra);
            }

            @Override
            public void onSuccess(PaymentWechatResponse paymentWechatResponse, Bundle extra) {
                hideLoading.dispatchChanged(null);
                // The amount is narrowed to int here; this value is what later becomes
                // PaymentExtras.amount and the reported amount.
                handleWechatResponse(MKPaymentViewModel.this, activity, (int) paymentParameters.getAmount(),
                        paymentWechatResponse, extra);
            }
        });
    }


    /**
     * Mirrors payWechat except for channel code "2" and the Alipay response handling.
     */
    public void payAli(final Activity activity, final PaymentParameters paymentParameters) {
        showLoading.dispatchChanged(null);

        Bundle ext = new Bundle();
        ext.putString("ext", paymentParameters.getExtra());

        PaymentParams paymentParams = new PaymentParams(
                paymentParameters.getOrderID(),
                paymentParameters.getProductName(),
                String.valueOf(paymentParameters.getAmount()),
                "2", // 支付宝支付
                ext
        );

        model.paymentAliOrder(activity, paymentParams, new RequestCallback<PaymentAliResponse>() {
            @Override
            public void onFailure(OkHttpException ex, Bundle extra) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged((String) ex.getMsg());
                onAliPayFailure(MKPaymentViewModel.this,
                        2, ex.getMessage(), extra);
            }

            @Override
            public void onSuccess(PaymentAliResponse paymentAliResponse, Bundle extra) {
                hideLoading.dispatchChanged(null);
                handleAliResponse(MKPaymentViewModel.this,
                        activity, (int) paymentParameters.getAmount(),
                        paymentAliResponse, extra);
            }
        });
    }

    /**
     * Static so that it can be called with an explicit view model from the anonymous callback;
     * paying is reset in finally on every outcome, including the missing-payInfo return and any
     * exception.
     */
    static void handleWechatResponse(MKPaymentViewModel vm, Activity activity,
                                     int amount, PaymentWechatResponse response, Bundle extra) {
        try {
            Log.d("MKGameSDK", response.getDatas().toString());
            PaymentWechatResponse.Datas.PayInfo payInfo = response.getDatas().getPayInfo();
            // Without pay info no WeChat request can be built, so the user gets a toast and no
            // order is created.
            if (payInfo == null) {
                ToastUtil toastUtil = ToastUtil.getInstance();
                toastUtil.showWithDuration(
                        ApplicationContextHelper.getInstance().getContext(),
                        "支付参数异常",
                        Toast.LENGTH_SHORT);
                return;
            }

            String orderId = response.getDatas().getOrderId();
            int payChannel = response.getDatas().getPayChannel();
            int reportMoney = response.getDatas().getReportMoney();
            long timestamp = System.currentTimeMillis();

            PaymentExtras extras = new PaymentExtras();
            extras.reportMoney = reportMoney;
            extras.orderId = orderId;
            extras.payChannel = payChannel;
            extras.amount = amount;
            extras.timestamp = timestamp;
            //添加订单
            OrderHelper.getInstance().createOrder(vm.paymentParameters, extras);
            // Hands off to the WeChat app; the result comes back later through
            // WeChatPayBroadcastReceiver, not through this call.
            vm.sendWechatRequest(activity, extras, payInfo);
        } catch (Exception e) {

        } finally {
            vm.paying.set(false);
        }
    }

    /**
     * Runs on the callback thread, but PayTask.payV2 blocks, so the payment itself is moved to a
     * new thread.
     */
    static void handleAliResponse(final MKPaymentViewModel vm, final Activity activity,
                                  int amount, PaymentAliResponse response, Bundle extra) {
        try {
            final String pay = response.getDatas().getPay();
            // An empty or null order string aborts before any order is recorded.
            if (TextUtils.isEmpty(pay)) {
                ToastUtil.getInstance().show(activity, "支付参数有异常");
                return;
            }

            final String orderId = response.getDatas().getOrderId();
            final int payChannel = response.getDatas().getPayChannel();
            final int reportMoney = response.getDatas().getReportMoney();
            final long timestamp = System.currentTimeMillis();

            final PaymentExtras extras = new PaymentExtras();
            extras.reportMoney = reportMoney;
            extras.orderId = orderId;
            extras.payChannel = payChannel;
            extras.amount = amount;
            extras.timestamp = timestamp;

            //添加订单
            OrderHelper.getInstance().createOrder(vm.paymentParameters, extras);

            // All locals captured here are final because the anonymous Runnable outlives this
            // method's frame.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 结果码：0 成功，1 取消，2 失败，3 确认中
                    int code = 2;
                    // The second argument asks Alipay to show its loading UI while the call blocks
                    // this worker thread.
                    PayResult result = new PayResult(alipay.payV2(pay, true));
                    String resultStatus = result.getResultStatus();
                    Log.i("MKGameSDK", "resultStatus:" + resultStatus);

                    // Status strings map to codes as follows: "9000" gives 0, "8000" gives 3,
                    // "6001" gives 1, and anything else, such as "4000" or null, gives the default
                    // 2.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        code = 0;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付结果确认中
                        code = 3;
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        code = 1;
                    } else {
                        code = 2;
                    }

                    Log.i("MKGameSDK", "code:" + code);

                    final int finalCode = code;
                    // onPayResult updates LiveData and publishes events, so it is posted to the
                    // main thread instead of running on the worker thread.
                    ModuleManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String message = "";
                            switch (finalCode) {
                                case 0:
                                    message = vm.successMessage;
                                    break;
                                case 1:
                                    message = vm.cancelMessage;
                                    break;
                                case 2:
                                    message = vm.failedMessage;
                                    break;
                                case 3:
                                    message = vm.confirmingMessage;
                                    break;
                            }

                            vm.onPayResult(finalCode, message, extras);
                        }
                    });
                }
            };
            // The finally block below runs right after start(), so paying is cleared before the
            // Alipay result is known; onPayResult clears it again later.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {

        } finally {
            vm.paying.set(false);
        }
    }


    /**
     * Error code, message and bundle are accepted but unused; only the paying flag is reset.
     */
    static void onWechatPayFailure(MKPaymentViewModel vm, int error, String message, Bundle extra) {
        vm.paying.set(false);
    }

    static void onAliPayFailure(MKPaymentViewModel vm, int error, String message, Bundle extra) {
        vm.paying.set(false);
    }

    /**
     * Turns a result code into the outward event. For example, code 3 comes with the "confirming"
     * text but is published as ON_PAY_FAILED, because cases 2 and 3 share that branch.
     */
    public void onPayResult(int code, String message, PaymentExtras extras) {
        paying.set(false);

        PaymentResponse response = new PaymentResponse();
        response.setOrderID(extras.orderId);
        // A zero amount, as in the empty PaymentExtras the receiver creates for an unmatched
        // order, leaves the response amount unset.
        if (extras.amount > 0) {
            response.setAmount(extras.amount);
        }

        // 结果码转换为事件类型
        int what = 0;
        // A code outside 0 to 3 leaves what at 0 and still publishes with that value.
        switch (code) {
            case 0:
                what = SDKEventKey.ON_PAY_COMPLETE;
                break;
            case 1:
                what = SDKEventKey.ON_PAY_CANCEL;
                break;
            case 2:
            case 3:
                what = SDKEventKey.ON_PAY_FAILED;
                break;
        }

        // The parameters of the most recent setPaymentParameters call are combined here with the
        // per-order extras into the record sent to queryOrder.
        PaymentParameters paymentParameters = this.paymentParameters;
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setPayChannel(extras.payChannel);
        orderInfo.setReportMoney(extras.reportMoney);
        orderInfo.setOrderId(extras.orderId);
        orderInfo.setCreateTime(extras.timestamp);
        orderInfo.setProductType(paymentParameters.getProductType());
        orderInfo.setProductNumber(paymentParameters.getProductNumber());
        orderInfo.setProductDesc(paymentParameters.getProductDescription());
        orderInfo.setProductId(paymentParameters.getProductID());
        orderInfo.setProductName(paymentParameters.getProductName());
        orderInfo.setRoleName(paymentParameters.getRoleName());
        orderInfo.setRoleId(paymentParameters.getRoleID());
        orderInfo.setServerId(paymentParameters.getServerID());
        orderInfo.setAmount(extras.amount);

        OrderHelper.getInstance().queryOrder(orderInfo);
        EventPublisher.instance().publish(what, response, message);

        this.message.dispatchChanged(message);

        // Runs last, after the event and message have gone out, so the module-wide flag is reset
        // only once the result has been delivered.
        ModuleManager.getInstance().resetPaymentFlag();
    }

    /**
     * Builds the WeChat pay request from server-signed fields, so none of them can be changed here
     * without breaking the signature.
     */
    private void sendWechatRequest(Activity activity, PaymentExtras extras, PaymentWechatResponse.Datas.PayInfo payInfo) {
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.prepayId = payInfo.getPrepayid();
        req.partnerId = payInfo.getPartnerId();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.packageValue = payInfo.get_package();
        req.sign = payInfo.getSign();
        req.extData = "";//订单扩展内容

        // The extras are stored under the prepay id, and the receiver looks them up by the string
        // in "_action_parameter_5_", so a match occurs only when that extra carries this prepay
        // id.
        pendingOrders.put(req.prepayId, extras);

        // 保存微信 appId
        ConfigWrapper.getInstance().putValue(21, req.appId);

        // The app id is also saved under config key 21 above, so code elsewhere that reads that
        // key gets the same id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }


    /**
     * Inner class that reads the view model's pending orders and messages and reports through its
     * onPayResult.
     */
    private class WeChatPayBroadcastReceiver
            extends BroadcastReceiver {

        // 广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("MKGameSDK", "Wechat Pay Receive 1");
            if (!"com.monkey.android.cf6c84607854c3d4ac70ba2e5184c110.action".equals(intent.getAction())) {
                return;
            }
            // 只处理支付结果
            int type = intent.getIntExtra("_action_type_", 0);
            // Broadcasts with this action but a type other than 1, or no type extra at all
            // (default 0), are ignored.
            if (type != 1) {
                return;
            }

            // A missing error code defaults to Integer.MAX_VALUE, which falls to the default
            // branch and is reported as a failure.
            int errCode = intent.getIntExtra("_action_parameter_1_", Integer.MAX_VALUE);

            PaymentExtras extras = null;

            String orderId = intent.getStringExtra("_action_parameter_5_");

            // remove rather than get, so a repeated broadcast for the same order gets empty extras
            // the second time.
            if (!TextUtils.isEmpty(orderId)) {
                extras = pendingOrders.remove(orderId);
            }
            if (extras == null) {
                extras = new PaymentExtras();
            }

            String message = "";
            int code = 2;
            // The WeChat error code maps to the same result codes as Alipay: 0 gives success 0, -2
            // gives cancel 1, and -1 or any other value gives failure 2.
            switch (errCode) {
                case 0:
                    message = successMessage;
                    code = 0;
                    break;
                case -2:
                    message = cancelMessage;
                    code = 1;
                    break;
                case -1:
                    message = failedMessage;
                    code = 2;
                    break;
                default:
                    message = failedMessage;
                    code = 2;
                    break;
            }
            onPayResult(code, message, extras);
        }
    }
}
