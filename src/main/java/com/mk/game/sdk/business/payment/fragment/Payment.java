/*
 * Builds and drives a payment view that lets the user pick WeChat or Alipay, shows the amount and
 * an optional discount, and reports the choice to a listener. getRootView inflates the layout
 * once, binds every view and wires the click and check listeners. showAmount and showDiscount
 * write into those bound views, so they must be called after getRootView. Tapping a row checks its
 * radio, the check listener updates payType and the pay button label, and the pay button passes
 * payType to OnPaymentListener.
 */
package com.mk.game.sdk.business.payment.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.lib.core.widget.CustomRadioGroup;

import java.util.Locale;

public class Payment {

    private TextView moneyText;
    private View rootView;
    CustomRadioGroup payWayGroup;
    RadioButton wechatRadio;
    RadioButton aliRadio;
    Button payButton;
    private Button cancelButton;
    private LinearLayout wechatLayout;
    private LinearLayout aliLayout;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private RelativeLayout payableLayout;
    private TextView payableText;

    private Context context;

    OnPaymentListener listener;

    /**
     * Pay type code: 2 for WeChat and 1 for Alipay. The default of 2 matches the radio preselected
     * in getRootView.
     */
    int payType = 2;

    public Payment(Context context) {
        this.context = context;
    }

    public void setListener(OnPaymentListener listener) {
        this.listener = listener;
    }

    public View getRootView() {
        // Inflated lazily once; repeated calls return the same view without registering the
        // listeners again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context, "monkey_fragment_payment"), null);
            moneyText = rootView.findViewById(UiResUtils.getIdId(context, "monkey_tv_payment_money"));
            payWayGroup = rootView.findViewById(UiResUtils.getIdId(context, "monkey_crg_pay_way"));
            wechatRadio = rootView.findViewById(UiResUtils.getIdId(context, "monkey_rb_pay_wechat"));
            aliRadio = rootView.findViewById(UiResUtils.getIdId(context, "monkey_rb_pay_ali"));
            payButton = rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_pay"));
            cancelButton = rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_cancel"));
            wechatLayout = rootView.findViewById(UiResUtils.getIdId(context, "monkey_ll_pay_wechat"));
            aliLayout = rootView.findViewById(UiResUtils.getIdId(context, "monkey_ll_pay_ali"));
            discountLayout = rootView.findViewById(UiResUtils.getIdId(context, "monkey_rl_discount"));
            discountText = rootView.findViewById(UiResUtils.getIdId(context, "monkey_tv_discount"));
            payableLayout = rootView.findViewById(UiResUtils.getIdId(context, "monkey_rl_payable_amount"));
            payableText = rootView.findViewById(UiResUtils.getIdId(context, "monkey_tv_payable_amount"));

            // Preselects WeChat. The check listener is registered below, so this does not change
            // payType or the button text.
            payWayGroup.setCheckWithoutNotif(wechatRadio.getId());
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payWayGroup.check(wechatRadio.getId());
                }
            });

            aliLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payWayGroup.check(aliRadio.getId());
                }
            });

            payWayGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                    // A checked id matching neither radio leaves payType and the button label
                    // unchanged.
                    if (checkedId == wechatRadio.getId()) {
                        payType = 2;
                        payButton.setText("微信支付");
                    } else if (checkedId == aliRadio.getId()) {
                        payType = 1;
                        payButton.setText("支付宝支付");
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, cancel and pay clicks are ignored.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPayment(payType);
                    }
                }
            });
        }
        return rootView;
    }

    public void showAmount(long amount) {
        // The amount is in hundredths of a yuan, so 1999 is shown as "19.99元". Formatting uses the
        // default locale's decimal separator.
        String moneyText = String.format(Locale.getDefault(), "%.2f元", amount / 100f);
        this.moneyText.setText(moneyText);
    }

    public void showDiscount(long orderAmount, int discountRate){
        // This class only makes these rows visible and never hides them again.
        discountLayout.setVisibility(View.VISIBLE);
        payableLayout.setVisibility(View.VISIBLE);
        // discountRate is out of 100 and is shown out of 10, so 80 becomes "8.0折".
        String discount = String.format(Locale.getDefault(), "%s折", discountRate / 10.0);
        discountText.setText(discount);
        // Payable equals order amount divided by 100, times rate divided by 100; for 10000 at rate
        // 80 that is 100.0 × 0.8, shown as "80.00元".
        String payable = String.format(Locale.getDefault(), "%.2f元", (orderAmount / 100.0 * (discountRate / 100.0)));
        payableText.setText(payable);
    }

    /**
     * Callback for the two buttons; onPayment receives the current payType code.
     */
    public interface OnPaymentListener {
        void onCancel();

        void onPayment(int payType);
    }
}
