/*
 * A modal dialog that asks the user to accept agreement and permission terms. onCreate joins three
 * string resources with blank lines between them. It turns the bracketed user-agreement and
 * privacy-policy titles in the first part into links that open MKAgreeWebActivity, and grays the
 * third part. Link targets come from XML config or fall back to fixed defaults. The reject and
 * agree buttons dismiss the dialog and then report to AgreementDialogListener; outside touches and
 * the back key do not close it.
 */
package com.mk.game.union.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mk.game.union.sdk.common.utils_base.utils.DynamicResource;
import com.mk.game.union.sdk.common.utils_base.utils.XmlUtil;
import com.mk.game.union.sdk.ui.activity.MKAgreeWebActivity;

/**
 * 协议弹窗
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Fallback link targets, used when the matching XML config value is empty or absent.
     */
    public static final String URL_USER_AGREEMENT_DEFAULT = "https://cdn.example/userAgreement.html";
    public static final String URL_PRIVACY_POLICY_DEFAULT = "https://cdn.example/privacyPolicy.html";
    private Context mContext;
    private LayoutInflater mInflater;
    private Button mBtnReject;
    private Button mBtnAgree;
    private AgreementDialogListener mListener;

    /**
     * Resolves the dialog theme by resource name through DynamicResource, so the named style must
     * exist among the app's resources.
     */
    public static AgreementDialog createAgreementDialog(Context context, AgreementDialogListener listener) {
        int style = DynamicResource.style(context, "monkey_union_style_common_dialog");
        return new AgreementDialog(context, style, listener);
    }

    public AgreementDialog(Context context, int themeResId, AgreementDialogListener listener) {
        super(context, themeResId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * The window is non-focusable while super.show attaches it and becomes focusable right after.
     * Without the clear, the dialog would get no key events, and onKeyDown's back handling would
     * not apply.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with onKeyDown swallowing back, this leaves the two buttons as the only way to
        // close the dialog.
        this.setCanceledOnTouchOutside(false);

        // The layout, view ids, strings and colors are all looked up by name through
        // DynamicResource.
        View rootView = mInflater.inflate(DynamicResource.layout(mContext, "monkey_union_dialog_agreement"), null);
        setContentView(rootView);

        TextView tvContent = (TextView) findViewById(DynamicResource.id(mContext, "monkey_union_tv_agreement_content"));
        String strAgreementTips = DynamicResource.getString(mContext, "monkey_union_string_agreement_tips");
        String strPermissionTips = DynamicResource.getString(mContext, "monkey_union_string_permission_tips");
        String strPermissionContent = DynamicResource.getString(mContext, "monkey_union_string_permission_content");
        SpannableStringBuilder spannableStringBuilder = getAgreementTips(strAgreementTips, strPermissionTips, strPermissionContent);
        tvContent.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight below keeps a tapped link from getting a colored background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        mBtnReject = (Button) findViewById(DynamicResource.id(mContext, "monkey_union_btn_reject"));
        mBtnAgree = (Button) findViewById(DynamicResource.id(mContext, "monkey_union_btn_agree"));
        mBtnReject.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
    }

    /**
     * The title offsets are searched in strAgreementTips alone and reused in the joined text,
     * which works because that part comes first. Each title is six characters including its
     * brackets, so a title found at index 3 is linked over 3 to 9.
     */
    private SpannableStringBuilder getAgreementTips(final String strAgreementTips,
            String strPermissionTips, final String strPermissionContent) {
        StringBuilder builder = new StringBuilder();
        builder.append(strAgreementTips);
        builder.append("\n\n");
        builder.append(strPermissionTips);
        builder.append("\n\n");
        builder.append(strPermissionContent);
        // format turns the builder into a plain String before the spans are added.
        SpannableStringBuilder content = new SpannableStringBuilder(String.format("%s", builder));

        int indexStart = strAgreementTips.indexOf("《用户协议》");
        ClickableSpanImpl userAgreementSpan = new ClickableSpanImpl(mContext, getUrlUserAgreement(),
                new ClickableSpanImpl.ClickCallback() {
                    @Override
                    public void onClick(String url) {
                        MKAgreeWebActivity.startActivity(mContext, "用户协议", url);
                    }
                });
        content.setSpan(userAgreementSpan, indexStart, indexStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        indexStart = strAgreementTips.indexOf("《隐私政策》");
        content.setSpan(new ClickableSpanImpl(mContext, getUrlPrivacyPolicy(),
                new ClickableSpanImpl.ClickCallback() {
                    @Override
                    public void onClick(String url) {
                        MKAgreeWebActivity.startActivity(mContext, "隐私政策", url);
                    }
                }), indexStart, indexStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int colorGray = DynamicResource.getColor(mContext, "monkey_union_color_gray");
        // The gray span runs from where the permission content begins in the joined text to the
        // end of the text.
        content.setSpan(new ForegroundColorSpan(colorGray),
                builder.indexOf(strPermissionContent), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    /**
     * 获取本地配置的用户协议地址
     */
    private String getUrlUserAgreement() {
        // A non-empty config value wins; otherwise the default is used.
        String url = XmlUtil.getStringValue(getContext(), "MK_UNION_URL_USER_AGREEMENT");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return URL_USER_AGREEMENT_DEFAULT;
    }

    /**
     * 获取本地配置的隐私政策地址
     */
    private String getUrlPrivacyPolicy() {
        String url = XmlUtil.getStringValue(getContext(), "MK_UNION_URL_PRIVACY_POLICY");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return URL_PRIVACY_POLICY_DEFAULT;
    }

    /**
     * Buttons are matched by view id. Each one dismisses first and only then notifies the
     * listener; with a null listener the dialog just closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mBtnReject.getId()) {
            dismiss();
            if (mListener != null) {
                mListener.onClickReject();
            }
        } else if (id == mBtnAgree.getId()) {
            dismiss();
            if (mListener != null) {
                mListener.onClickAgree();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back as handled, so it neither cancels nor dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both callbacks arrive after the dialog has already been dismissed.
     */
    public interface AgreementDialogListener {

        void onClickReject();

        void onClickAgree();

    }

    /**
     * A link span that carries one URL. A tap hands that URL to its ClickCallback, and with a null
     * callback the tap does nothing.
     */
    private static class ClickableSpanImpl extends ClickableSpan {
        private Context mContext;
        private String mUrl;
        private ClickCallback mCallback;

        public interface ClickCallback {
            void onClick(String url);
        }

        public ClickableSpanImpl(Context context, String url, ClickCallback callback) {
            mContext = context;
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling, including the underline. The color is then
            // replaced with monkey_union_color_main.
            super.updateDrawState(ds);
            int mainColor = DynamicResource.getColor(mContext, "monkey_union_color_main");
            ds.setColor(mainColor);
        }

        @Override
        public void onClick(View widget) {
            if (mCallback != null) {
                mCallback.onClick(mUrl);
            }
        }
    }

}
