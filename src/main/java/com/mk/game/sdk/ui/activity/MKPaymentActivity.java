/*
 * Shows a bottom payment sheet for the PaymentParameters passed in the launching intent and starts
 * a payment through the view model. initData registers the pay receiver, builds the Payment view
 * as the base entry of viewStack, and shows the amount plus any discount; setListeners routes the
 * chosen method to payAli or payWechat. The view model's paying flag stops a second payment from
 * starting while one is running. Any message from the view model closes the activity, and the
 * pause-while-finishing and destroy paths reset the payment flag, unregister the receiver and
 * clear the paying flag.
 */
package com.mk.game.sdk.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.base.activity.MKSdkBaseActivity;
import com.mk.game.sdk.business.payment.fragment.Payment;
import com.mk.game.sdk.business.payment.model.MKPaymentModel;
import com.mk.game.sdk.business.payment.vm.MKPaymentViewModel;
import com.mk.game.sdk.manager.LocalViewManager.ViewItem;
import com.mk.game.sdk.manager.LocalViewManager.ViewPair;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Stack;

public class MKPaymentActivity extends MKSdkBaseActivity<MKPaymentModel, MKPaymentViewModel> {

    private FrameLayout contentFrame;

    private Payment paymentView;

    // 支付方式
    private int selectedPayType;

    private Stack<ViewPair> viewStack = new Stack<>();

    /**
     * Needs the bundle_payment_parcelable extra and user value 25 holding an integer string. A
     * missing extra causes a NullPointerException at showAmount, and a null or non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        viewModel.loadPaymentMessages();

        viewModel.registerPayReceiver(this);

        Intent intent = getIntent();
        PaymentParameters paymentParameters = intent.getParcelableExtra("bundle_payment_parcelable");

        viewModel.setPaymentParameters(paymentParameters);

        contentFrame = rootView.findViewById(UiResUtils.getIdId(this, "monkey_fl_content"));
        paymentView = new Payment(this);
        View view = paymentView.getRootView();
        // Type 0 marks the menu entry, and onKeyDown closes the sheet on back when type 0 is on
        // top.
        ViewItem menuItem = new ViewItem(view, 0, "");
        view.setVisibility(View.VISIBLE);
        contentFrame.addView(view);
        ViewPair viewPair = new ViewPair();
        viewPair.addViewItem(menuItem);
        viewStack.push(viewPair);

        paymentView.showAmount(paymentParameters.getAmount());
        String discount = CurrentLoginedUser.getInstance().getValue(25);
        int rate = Integer.parseInt(discount);
        // The discount is shown only for a positive rate; 0 or a negative rate leaves just the
        // plain amount.
        if (rate > 0) {
            paymentView.showDiscount(paymentParameters.getAmount(), rate);
        }
    }

    @Override
    protected void initView() {
        viewModel.message.observe(this, this::onPaymentFinished);
    }

    @Override
    protected int getLayoutId() {
        return UiResUtils.getLayoutId(this, "monkey_activity_payment");
    }

    /**
     * Requests sensor portrait orientation as a side effect before returning true.
     */
    @Override
    protected boolean shouldSkipConfig() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        return true;
    }

    @Override
    protected void adjustWindowSize(Configuration newConfig) {
        // The window is stretched to full width, sized to its content height and pinned to the
        // bottom, after the base adjustment has run.
        super.adjustWindowSize(newConfig);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if(params == null){
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        // Repeats the onPause cleanup, so on one finishing exit these three steps can run twice.
        ModuleManager.getInstance().resetPaymentFlag();
        viewModel.unregisterPayReceiver(this);
        viewModel.setPaying(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            ModuleManager.getInstance().resetPaymentFlag();
            viewModel.unregisterPayReceiver(this);
            viewModel.setPaying(false);
        }
    }

    /**
     * The message text is ignored; any posted value closes the activity.
     */
    private void onPaymentFinished(String message) {
        finish();
    }

    /**
     * Back is always consumed and never reaches the default handling. With type 2 on top, that
     * entry is popped, its view removed and the entry beneath shown. Types other than 0, 1, 2 and
     * 3 are consumed with no change. Types 0, 1 or 3, or an empty stack, reset the payment flag
     * and finish. Example: with only the base menu (type 0), back closes the sheet.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            if (viewStack.size() >= 1) {
                ViewPair viewPair = viewStack.peek();
                if (viewPair != null) {
                    int viewType = viewPair.getViewType(0);
                    if (viewType != 0 && viewType != 3 && viewType != 1) {
                        if (viewType == 2) {
                            viewStack.pop();
                            contentFrame.removeView(viewPair.getView(0));
                            viewStack.peek().setViewVisibility(0, View.VISIBLE);
                        }
                        result = true;
                    }
                }
            }
            if (!result) {
                ModuleManager.getInstance().resetPaymentFlag();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onPaymentCancel() {
        ModuleManager.getInstance().resetPaymentFlag();
        finish();
    }

    @Override
    protected void setListeners() {
        paymentView.setListener(new Payment.OnPaymentListener() {
            @Override
            public void onCancel() {
                onPaymentCancel();
            }

            @Override
            public void onPayment(int method) {
                // Requires a logged-in user id. getAndSetPaying(true) returns the previous value,
                // so a tap while a payment is running returns early.
                if (!CurrentLoginedUser.getInstance().hasUserId()) {
                    ToastUtil.getInstance().showWithDuration(MKPaymentActivity.this, "未登录！请先登录", Toast.LENGTH_SHORT);
                    return ;
                }
                // 如果在支付中，则返回
                if (viewModel.getAndSetPaying(true)) {
                    return ;
                }
                selectedPayType = method;
                switch (selectedPayType) {
                    case 1:
                        payAli(MKPaymentActivity.this, viewModel.getPaymentParameters());
                        break;
                    case 2: {
                        IWXAPI wechatApi = null;
                        try {
                            wechatApi = WXAPIFactory.createWXAPI(MKPaymentActivity.this, null);
                            if (wechatApi.isWXAppInstalled()) {
                                payWechat(MKPaymentActivity.this, viewModel.getPaymentParameters());
                            } else {
                                // Clears the paying flag set above, because no payment starts
                                // without WeChat installed.
                                viewModel.setPaying(false);
                                ToastUtil.getInstance().show(MKPaymentActivity.this, "请先安装微信");
                            }
                        } finally {
                            // detach releases the WeChat API object created for the install check,
                            // whichever branch ran.
                            if (wechatApi != null) {
                                wechatApi.detach();
                            }
                        }
                    }
                    break;
                }
            }
        });
    }

    static void payAli(MKPaymentActivity activity, PaymentParameters paymentParameters) {
        activity.viewModel.payAli(activity, paymentParameters);
    }

    static void payWechat(MKPaymentActivity activity, PaymentParameters paymentParameters) {
        activity.viewModel.payWechat(activity, paymentParameters);
    }
}
