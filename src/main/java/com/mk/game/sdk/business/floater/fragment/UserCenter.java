/*
 * Builds the user-center panel of the floater and sends its button clicks to an
 * OnUserCenterClickListener. getView inflates the layout once, then fills in device info, the
 * customer-service QQ group, the SDK version and the login-type label. It also reads session key
 * 18 into the phoneLogin and wechatLogin flags. refreshButtons uses those flags and session key 17
 * to set the bind-phone button, so it needs getView to have run first. Click handlers read the
 * session cache again on each click instead of caching the values.
 */
package com.mk.game.sdk.business.floater.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.SessionCache;

public class UserCenter {
    /**
     * The bracketed numbers tie each field to its lookup in getView.
     */
    private TextView baseInfoText;//[0]

    private Context context;

    private View rootView;

    private Button bindPhoneButton;//[1]

    private Button quitButton;//[2]

    private Button modifyPasswordButton;//[3]

    private TextView loginTypeText;//[4]

    private TextView csQqText;//[5]

    private TextView versionText;//[6]

    private View redDotView;//[7]

    private LinearLayout csLayout;//[8]

    /**
     * Both login flags are set only in getView, from session key 18; they stay as set until a new
     * UserCenter is built.
     */
    private boolean phoneLogin = false;
    private boolean wechatLogin;



    /**
     * Hides the red dot, then picks one state. Phone login disables the button with "已绑定手机", and
     * WeChat login disables it with "无法绑定". Otherwise the button is enabled and selected, and its
     * text depends on key 17.
     */
    public void refreshButtons() {
        this.redDotView.setVisibility(View.INVISIBLE);
        if (phoneLogin) {
            this.bindPhoneButton.setSelected(false);
            this.bindPhoneButton.setEnabled(false);
            this.bindPhoneButton.setText("已绑定手机");
        } else if (wechatLogin) {
            this.bindPhoneButton.setSelected(false);
            this.bindPhoneButton.setEnabled(false);
            this.bindPhoneButton.setText("无法绑定");
        } else {
            bindPhoneButton.setSelected(true);
            bindPhoneButton.setEnabled(true);
            // Boolean.parseBoolean is true only for "true" in any case, so a null or any other
            // value shows "更换手机" with no red dot.
            if (Boolean.parseBoolean(CurrentLoginedUser.getInstance().getValue(17))) {//未绑定
                bindPhoneButton.setText("绑定手机");
                redDotView.setVisibility(View.VISIBLE);
            } else {
                bindPhoneButton.setText("更换手机");
            }
        }

    }

    public interface OnUserCenterClickListener{

        public void onClickBindPhone();

        public void onClickUnbindPhone();

        public void onClickQuitAccount();

        public void onClickModifyPassword();

    }

    /**
     * Package-private and possibly null; every click handler checks it before calling.
     */
    OnUserCenterClickListener listener;

    public void setOnUserCenterClickListener(OnUserCenterClickListener listener){
        this.listener=listener;
    }




    public UserCenter(Context context){
        this.context=context;
    }


    /**
     * Everything below runs once per instance; later calls return the cached root view.
     */
    public View getView(){
        if(null ==rootView){
            rootView= LayoutInflater.from(context).inflate(UiResUtils.getLayoutId(context,"monkey_fragment_floater_user_center"),null);
            //[0]
            baseInfoText=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_base_info"));
            //[1]
            bindPhoneButton=(Button)rootView.findViewById(UiResUtils.getIdId(context,"monkey_btn_bind_phone"));
            //[2]
            quitButton=(Button)rootView.findViewById(UiResUtils.getIdId(context,"monkey_btn_quit_game"));
            //[3]
            modifyPasswordButton =
                    (Button) rootView.findViewById(UiResUtils.getIdId(context, "monkey_btn_modify_password"));
            //[4]
            loginTypeText=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_display_login_type"));
            //[5]
            csQqText=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_cs_qq"));
            //[6]
            versionText=(TextView)rootView.findViewById(UiResUtils.getIdId(context,"monkey_tv_sdk_version"));
            //[7]
            redDotView=rootView.findViewById(UiResUtils.getIdId(context,"monkey_view_red_dot"));
            //[8]
            csLayout=(LinearLayout)rootView.findViewById(UiResUtils.getIdId(context,"monkey_ll_cs"));


            // The three hardware values are joined with dots, e.g. "a", "b", "c" give "a.b.c".
            String baseInfo=HardwareWrapper.getInstance().getImeiName()+"." +HardwareWrapper.getInstance()
                    .getImsiName()+"." +HardwareWrapper.getInstance().getRamInfo(context);
            baseInfoText.setText(baseInfo);


            // session key 18 holds the login type: 1 phone number, 2 WeChat
            SessionCache currentLoginedUser = CurrentLoginedUser.getInstance();
            // The emptiness check keeps parseInt away from null or empty values; a non-empty value
            // must be numeric.
            phoneLogin = !TextUtils.isEmpty(currentLoginedUser.getValue(18))
                    && 1 == Integer.parseInt(currentLoginedUser.getValue(18));
            this.wechatLogin = !TextUtils.isEmpty(CurrentLoginedUser.getInstance().getValue(18))
                    && 2 == Integer.parseInt(CurrentLoginedUser.getInstance().getValue(18));

            // config key 31 holds the customer service QQ group
            String csQQ=ConfigWrapper.getInstance().getValue(31);
            // With no QQ group configured, both the container and the text are hidden rather than
            // left blank.
            if(TextUtils.isEmpty(csQQ)){
                csLayout.setVisibility(View.GONE);
                csQqText.setVisibility(View.GONE);
            }else{
                csLayout.setVisibility(View.VISIBLE);
                csQqText.setVisibility(View.VISIBLE);
                // For example, a value of 12345 shows "客服QQ群：12345".
                csQqText.setText(String.format("客服QQ群：%s",csQQ));
            }
            String versionName= ModuleManager.versionName();
            // For example, a versionName of "2.1" shows "version:2.1".
            versionText.setText(String.format("version:%s",versionName));
            // Phone and WeChat logins show a login-type label and hide modify-password; any other
            // login type hides the label and shows modify-password.
            if(phoneLogin){
                loginTypeText.setText("手机号码登录");
                loginTypeText.setVisibility(View.VISIBLE);//[4]
                modifyPasswordButton.setVisibility(View.GONE);//[3]:phone login
            }else if(wechatLogin){
                loginTypeText.setText("微信登录");
                loginTypeText.setVisibility(View.VISIBLE);
                modifyPasswordButton.setVisibility(View.GONE);
            }else{
                loginTypeText.setVisibility(View.GONE);
                modifyPasswordButton.setVisibility(View.VISIBLE);//[3]:not phone login
            }

            // Called after the login flags are set, because refreshButtons reads them.
            refreshButtons();
            bindPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean bindPhone = Boolean.parseBoolean(CurrentLoginedUser
                            .getInstance().getValue(17));
                    SessionCache currentLoginedUser = CurrentLoginedUser.getInstance();
                    // Login type 3 is checked only here, not in the flags above.
                    boolean changeBindPhoneWithoutVerify = !TextUtils.isEmpty(currentLoginedUser.getValue(18))
                            && 3 == Integer.parseInt(currentLoginedUser.getValue(18));

                    if (listener != null) {
                        // Traces: key 18 "3" with key 17 "false" calls onClickUnbindPhone; key 17
                        // "true" calls onClickBindPhone whatever the type; key 18 "0" with key 17
                        // "false" calls nothing. The button is disabled for phone and WeChat
                        // logins, so those cases never get here.
                        if (changeBindPhoneWithoutVerify && !bindPhone) {
                            listener.onClickUnbindPhone();
                        } else if (bindPhone){
                            listener.onClickBindPhone();
                        }
                    }
                }
            });

            // Quitting is always forwarded; the listener decides what it means.
            quitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickQuitAccount();
                    }
                }
            });

            // The button is visible only for logins that are neither phone nor WeChat, so only
            // those accounts can reach this handler.
            modifyPasswordButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickModifyPassword();
                    }
                }
            });
        }

        return rootView;
    }
}
