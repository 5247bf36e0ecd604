/*
 * Builds the phone-and-code login page once and turns its taps into calls on one listener, which
 * does the actual work. The phone field is checked before either a code request or a login is
 * passed on, and a login hands over an AccountInfo marked as type 1. The captcha cool-down is
 * split in two: updateCountdown and tick count down on the main thread and report each second to
 * the listener, while setCountdown only draws the button; this class itself passes remainSeconds
 * to setCountdown only once, when the view is built.
 */
package com.mk.game.sdk.business.account.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mk.game.account.UserAccount;
import com.mk.game.i.VerificationManager;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.business.account.AccountInfo;
import com.mk.game.sdk.database.UserDao;

import java.util.List;

/**
 * Phone number + SMS code page: the default login page, with entries to the account-password,
 * one-tap (JG) and WeChat logins.
 */
public class PhoneLogin {
  private Context context;
  
  private View rootView;
  
  EditText phoneInput;
  
  EditText captchaInput;
  
  Button captchaButton;
  
  private Button loginButton;
  
  private TextView accountLoginText;
  
  private TextView jgLoginText;
  
  private TextView wechatLoginText;
  
  /**
   * Receives every user action and countdown tick; each call site checks it for null, so taps and
   * ticks before a listener is set are dropped, though the phone check still shows its toast.
   */
  OnPhoneLoginListener loginListener;
  
  /**
   * Bound to the main looper, so every countdown step after the first runs on the UI thread
   * whichever thread started the countdown.
   */
  private final Handler timerHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Seconds left in the current cool-down; 0 means none. createView draws the button from it, so a
   * countdown started before the view exists shows its current value when the page is built.
   */
  int remainSeconds = 0;
  
  public PhoneLogin(Context context) {
    this.context = context;
  }
  
  public void setOnPhoneLoginListener(OnPhoneLoginListener listener) {
    this.loginListener = listener;
  }
  
  /**
   * Inflates and wires the page on the first call only; later calls return the same view without
   * binding listeners again.
   */
  public View createView() {
    if (this.rootView == null) {
      this.rootView = LayoutInflater.from(this.context).inflate(UiResUtils.getLayoutId(this.context, "monkey_fragment_phone_login"), null);
      this.phoneInput = (EditText)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_et_phone"));
      this.captchaInput = (EditText)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_et_captcha"));
      this.captchaButton = (Button)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_btn_captcha"));
      this.loginButton = (Button)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_btn_login"));
      this.accountLoginText = (TextView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_tv_account_login"));
      this.jgLoginText = (TextView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_tv_jg_login"));
      this.wechatLoginText = (TextView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_tv_wechat_login"));
      this.captchaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              // Trimmed before the check, so surrounding spaces are dropped; an invalid phone
              // stops here with a toast and no code is requested.
              String phone = PhoneLogin.this.phoneInput.getText().toString().trim();
              if (!PhoneLogin.this.checkPhone(phone))
                return; 
              if (PhoneLogin.this.loginListener != null)
                PhoneLogin.this.loginListener.onRequestDynamicCaptchaClick(phone); 
            }
          });
      this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              String phone = PhoneLogin.this.phoneInput.getText().toString().trim();
              String captcha = PhoneLogin.this.captchaInput.getText().toString().trim();
              // The phone is checked before the code, so with both fields wrong the user sees only
              // the phone message.
              if (!PhoneLogin.this.checkPhone(phone))
                return; 
              if (TextUtils.isEmpty(captcha)) {
                ToastUtil.getInstance().show(PhoneLogin.this.context, "请输入验证码");
                return;
              } 
              if (PhoneLogin.this.loginListener != null) {
                // A fresh AccountInfo per tap carries loginType 1 with the trimmed phone and code;
                // the listener decides how to log in with it.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.loginType = 1;
                accountInfo.phone = phone;
                accountInfo.captcha = captcha;
                PhoneLogin.this.loginListener.onLogin(accountInfo);
              } 
            }
          });
      this.accountLoginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (PhoneLogin.this.loginListener != null)
                PhoneLogin.this.loginListener.onAccountLoginClick(); 
            }
          });
      this.jgLoginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (PhoneLogin.this.loginListener != null)
                PhoneLogin.this.loginListener.onJGLoginClick(); 
            }
          });
      this.wechatLoginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (PhoneLogin.this.loginListener != null)
                PhoneLogin.this.loginListener.onWechatLoginClick(); 
            }
          });
      // Draws the button from the current remainSeconds, e.g. 0 gives the enabled button and 30 a
      // disabled '30s' one.
      setCountdown(this.remainSeconds);
    } 
    return this.rootView;
  }
  
  /**
   * Fills the phone of the latest saved account into an empty phone field and shows the one-tap
   * and WeChat entries only when their plugin can be used here.
   */
  public void refreshInputs() {
    // Does nothing before createView, since the input views are only found there.
    if (this.rootView == null)
      return; 
    this.phoneInput.requestFocus();
    // Only an empty field is filled, so a number the user has typed is never replaced.
    if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
      Context context = ApplicationContextHelper.getInstance().getContext();
      // Uses the first stored account, and only when its phone is non-empty; an empty list leaves
      // the field blank.
      List<UserAccount> list = (new UserDao(context)).getAllUsers();
      if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).getPhone()))
        this.phoneInput.setText(list.get(0).getPhone()); 
    } 
    // Both entries are shown or hidden again on every call, so a change in a plugin's availability
    // shows up the next time this runs.
    this.jgLoginText.setVisibility(isPluginEnabled(33) ? View.VISIBLE : View.GONE);
    this.wechatLoginText.setVisibility(isPluginEnabled(17) ? View.VISIBLE : View.GONE);
  }
  
  /**
   * False when no plugin is registered for the given number, so a missing plugin hides its entry
   * the same way a disabled one does.
   */
  private boolean isPluginEnabled(int platform) {
    VerificationPlugin plugin = VerificationManager.getInstance().getPlugin(platform);
    return (plugin != null && plugin.checkVerifyEnable(this.context));
  }
  
  /**
   * Shows the toast itself on failure, so callers just return on false; both the code request and
   * the login go through it.
   */
  boolean checkPhone(String phone) {
    if (TextUtils.isEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
      ToastUtil.getInstance().show(this.context, "请输入正确的手机号");
      return false;
    } 
    return true;
  }
  
  /**
   * Starts the captcha cool-down at the given number of seconds and reports every second left
   * (down to 0) through onCoolDownTimerTick.
   */
  public void updateCountdown(int seconds) {
    // Cancels any pending step first, so restarting the countdown mid-way does not leave two
    // chains each decrementing remainSeconds.
    this.timerHandler.removeCallbacksAndMessages(null);
    this.remainSeconds = seconds;
    // Reports the starting value at once; with 3 the listener gets 3, then 2, 1 and 0 one second
    // apart, four calls over three seconds.
    tick();
  }
  
  /**
   * Reports the current value and schedules the next step only while it is above 0, so the chain
   * ends right after reporting 0; a negative start is reported once and not counted.
   */
  void tick() {
    if (this.loginListener != null)
      this.loginListener.onCoolDownTimerTick(this.remainSeconds); 
    if (this.remainSeconds > 0)
      this.timerHandler.postDelayed(new Runnable() {
            public void run() {
              PhoneLogin.this.remainSeconds--;
              PhoneLogin.this.tick();
            }
          },  1000L); 
  }
  
  /**
   * Draws the captcha button: -1 while the request is being sent, N seconds left during the
   * cool-down (both disabled), 0 ready to request again.
   */
  public void setCountdown(int seconds) {
    // Before createView the button does not exist, so the call is ignored; createView later draws
    // from remainSeconds instead.
    if (this.captchaButton == null)
      return; 
    // Any negative value, not only -1, shows the sending state.
    if (seconds < 0) {
      this.captchaButton.setEnabled(false);
      this.captchaButton.setText("发送中...");
    } else if (seconds > 0) {
      this.captchaButton.setEnabled(false);
      // Shows the bare number with an 's' suffix, e.g. 42 as '42s'.
      this.captchaButton.setText(seconds + "s");
    } else {
      this.captchaButton.setEnabled(true);
      this.captchaButton.setText("获取验证码");
    } 
  }
  
  /**
   * Every callback is invoked from a click handler or from the main-looper countdown, so each one
   * runs on the UI thread.
   */
  public static interface OnPhoneLoginListener {
    void onAccountLoginClick();
    
    /**
     * Called with every remaining second, including the final 0.
     */
    void onCoolDownTimerTick(int second);
    
    void onJGLoginClick();
    
    void onLogin(AccountInfo accountInfo);
    
    /**
     * Receives the trimmed phone, already accepted by checkPhone.
     */
    void onRequestDynamicCaptchaClick(String phone);
    
    void onWechatLoginClick();
  }
}
