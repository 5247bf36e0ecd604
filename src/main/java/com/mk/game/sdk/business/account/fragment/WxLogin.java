/*
 * Provides a second login entry that exists only when enabled. isWxLoginEnabled checks a boolean
 * setting read through Hardware and a verification plugin. createView builds the panel once and
 * passes clicks on it to an OnWxLoginListener.
 */
package com.mk.game.sdk.business.account.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.utils.Hardware;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.i.VerificationManager;

public class WxLogin {
  private Context context;
  
  private View rootView;
  
  private LinearLayout wxLoginLayout;
  
  private Button wechatButton;
  
  OnWxLoginListener loginListener;
  
  public WxLogin(Context context) {
    this.context = context;
  }
  
  /**
   * True only when the MK_JUST_OPEN_WX_LOGIN flag is on, plugin 17 exists and it reports
   * verification enabled for this context. The && short-circuits, so checkVerifyEnable runs only
   * after the flag and null checks pass.
   */
  public boolean isWxLoginEnabled() {
    boolean wxLoginOpen = Hardware.getBoolean(this.context, "MK_JUST_OPEN_WX_LOGIN");
    VerificationPlugin verificationPlugin = VerificationManager.getInstance().getPlugin(17);
    return (wxLoginOpen && verificationPlugin != null && verificationPlugin.checkVerifyEnable(this.context));
  }
  
  public void setOnWxLoginListener(OnWxLoginListener listener) {
    this.loginListener = listener;
  }
  
  /**
   * Built only on the first call. The layout row and the button fire the same callback, and clicks
   * do nothing while no listener is set.
   */
  public View createView() {
    if (this.rootView == null) {
      this.rootView = LayoutInflater.from(this.context).inflate(UiResUtils.getLayoutId(this.context, "monkey_fragment_wx_login"), null);
      this.wxLoginLayout = (LinearLayout)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_ll_wx_login"));
      this.wechatButton = (Button)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_btn_wechat_login"));
      this.wxLoginLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (WxLogin.this.loginListener != null)
                WxLogin.this.loginListener.onClickWxLogin(); 
            }
          });
      this.wechatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (WxLogin.this.loginListener != null)
                WxLogin.this.loginListener.onClickWxLogin(); 
            }
          });
    } 
    return this.rootView;
  }
  
  /**
   * Called when either the layout row or the button is clicked.
   */
  public static interface OnWxLoginListener {
    void onClickWxLogin();
  }
}
