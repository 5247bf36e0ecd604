/*
 * Builds and runs an account-and-password login panel. createView inflates the layout once, wires
 * the focus, text and click listeners, and fills the inputs from the first stored user through
 * fillSavedAccount. The password field's tag holds shared state: it keeps the stored UserAccount
 * while the shown text came from storage. Any edit to the password clears it, so a login click can
 * tell stored credentials from typed ones. The click builds an AccountInfo and hands it to the
 * OnNormalLoginListener, and nothing is sent without a listener. createView must run before
 * refreshInputs or resetPassword, because both use the views it looks up.
 */
package com.mk.game.sdk.business.account.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.game.account.UserAccount;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.utils.RandomUtil;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.business.account.AccountInfo;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.runtime.CurrentLoginedUser;

import java.util.ArrayList;

public class NormalLogin {
  /**
   * Used to inflate the layout, resolve resource ids by name and show toasts.
   */
  private Context context;
  
  private View rootView;
  
  /**
   * The selected state of accountLayout and passwordLayout marks which row is active, and the text
   * watchers read it to decide whether a delete icon shows.
   */
  LinearLayout accountLayout;
  
  LinearLayout passwordLayout;
  
  /**
   * Takes focus when the view is created and on every refresh, which moves focus off the account
   * and password fields.
   */
  private EditText focusInput;
  
  EditText accountInput;
  
  EditText passwordInput;
  
  private Button registerButton;
  
  private Button loginButton;
  
  private ImageView arrowImage;
  
  ImageView accountDeleteImage;
  
  ImageView passwordDeleteImage;
  
  OnNormalLoginListener loginListener;
  
  public NormalLogin(Context context) {
    this.context = context;
  }
  
  public void setOnNormalLoginListener(OnNormalLoginListener listener) {
    this.loginListener = listener;
  }
  
  /**
   * Deselecting both rows before fillSavedAccount matters: the account watcher only clears the
   * password while the account row is selected, so the refill cannot wipe the password it is
   * restoring.
   */
  public void refreshInputs() {
    if (this.focusInput != null) {
      this.focusInput.setFocusable(true);
      this.focusInput.requestFocus();
    } 
    if (this.accountLayout != null)
      this.accountLayout.setSelected(false); 
    if (this.passwordLayout != null)
      this.passwordLayout.setSelected(false); 
    fillSavedAccount();
  }
  
  /**
   * Inflates and wires the view only on the first call, and later calls return the same View, so
   * listeners are never attached twice.
   */
  public View createView() {
    if (this.rootView == null) {
      this.rootView = LayoutInflater.from(this.context).inflate(UiResUtils.getLayoutId(this.context, "monkey_fragment_normal_login"), null);
      this.focusInput = (EditText)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_et_focus"));
      this.accountInput = (EditText)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_et_account"));
      this.passwordInput = (EditText)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_et_password"));
      this.registerButton = (Button)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_btn_register"));
      this.loginButton = (Button)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_btn_login"));
      this.arrowImage = (ImageView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_iv_arrow"));
      this.accountLayout = (LinearLayout)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_ll_account"));
      this.accountDeleteImage = (ImageView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_iv_account_delete"));
      this.passwordLayout = (LinearLayout)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_ll_password"));
      this.passwordDeleteImage = (ImageView)this.rootView.findViewById(UiResUtils.getIdId(this.context, "monkey_iv_password_delete"));
      // The arrow stays hidden and its click handler below does nothing.
      this.arrowImage.setVisibility(View.GONE);
      this.focusInput.setFocusable(true);
      this.focusInput.requestFocus();
      // The cursor stays hidden until the account field gains focus.
      this.accountInput.setCursorVisible(false);
      // Runs before any watcher is attached, so this first fill triggers none of the listeners
      // below.
      fillSavedAccount();
      this.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
              if (hasFocus) {
                NormalLogin.this.accountDeleteImage.setVisibility(View.VISIBLE);
                NormalLogin.this.accountInput.requestFocus();
                NormalLogin.this.accountInput.setCursorVisible(true);
              } else {
                NormalLogin.this.accountDeleteImage.setVisibility(View.GONE);
              } 
              // Within this handler the two rows get opposite selected states, so only one row
              // looks active after the account field gains or loses focus.
              NormalLogin.this.accountLayout.setSelected(hasFocus);
              NormalLogin.this.passwordLayout.setSelected(!hasFocus);
            }
          });
      this.accountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
            
            public void afterTextChanged(Editable editable) {
              // Only edits made while the account row is selected count as user typing. Refills
              // from refreshInputs run with the row deselected and take the else branch.
              if (!TextUtils.isEmpty(NormalLogin.this.accountInput.getText().toString()) && NormalLogin.this.accountLayout.isSelected()) {
                NormalLogin.this.accountDeleteImage.setVisibility(View.VISIBLE);
                String password = NormalLogin.this.passwordInput.getText().toString();
                // A changed account no longer matches a stored token, so the placeholder password
                // and its UserAccount tag are both dropped. Any other password text stays.
                if (!TextUtils.isEmpty(password) && password.equals("\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7")) {
                  NormalLogin.this.passwordInput.setText("");
                  NormalLogin.this.passwordInput.setTag(null);
                } 
              } else {
                NormalLogin.this.accountDeleteImage.setVisibility(View.GONE);
              } 
            }
          });
      this.arrowImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {}
          });
      this.accountDeleteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              NormalLogin.this.accountInput.setText("");
            }
          });
      this.passwordDeleteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              NormalLogin.this.passwordInput.setText("");
            }
          });
      this.passwordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
            
            public void afterTextChanged(Editable editable) {
              // Every change to the password text, typed or set by code, drops the stored
              // UserAccount, so code that fills the field must set the tag after the text.
              NormalLogin.this.passwordInput.setTag(null);
              if (!TextUtils.isEmpty(NormalLogin.this.passwordInput.getText().toString()) && NormalLogin.this.passwordLayout.isSelected()) {
                NormalLogin.this.passwordDeleteImage.setVisibility(View.VISIBLE);
              } else {
                NormalLogin.this.passwordDeleteImage.setVisibility(View.GONE);
              } 
            }
          });
      this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
              NormalLogin.this.passwordLayout.setSelected(hasFocus);
              if (hasFocus) {
                NormalLogin.this.passwordDeleteImage.setVisibility(View.VISIBLE);
                NormalLogin.this.passwordInput.requestFocus();
                NormalLogin.this.passwordInput.setCursorVisible(true);
                String password = NormalLogin.this.passwordInput.getText().toString();
                // Focusing the field clears the token placeholder so the user can type a password.
                // This also drops the tag, so the next login goes through validateInput.
                if (!TextUtils.isEmpty(password) && password.equals("\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7")) {
                  NormalLogin.this.passwordInput.setText("");
                  NormalLogin.this.passwordInput.setTag(null);
                } 
              } else {
                NormalLogin.this.passwordDeleteImage.setVisibility(View.GONE);
              } 
              NormalLogin.this.passwordLayout.setSelected(hasFocus);
              // Mirrors the account listener: the account row is deselected while the password row
              // is active.
              NormalLogin.this.accountLayout.setSelected(!hasFocus);
            }
          });
      this.registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (NormalLogin.this.loginListener != null) {
                // Input type 1 is plain text, so the generated password is shown readable instead
                // of masked.
                NormalLogin.this.passwordInput.setInputType(1);
                // Six random characters for each field fit the 5 to 8 range that validateInput
                // checks. Setting the password text drops any stored tag, so the next login click
                // sends these values as typed input.
                String account = RandomUtil.randomString(6);
                String password = RandomUtil.randomString(6);
                NormalLogin.this.accountInput.setText(account);
                if (NormalLogin.this.accountInput.isSelected())
                  NormalLogin.this.accountInput.setSelection(NormalLogin.this.accountInput.getText().toString().length()); 
                NormalLogin.this.passwordInput.setText(password);
                if (NormalLogin.this.passwordInput.isSelected())
                  NormalLogin.this.passwordInput.setSelection(NormalLogin.this.passwordInput.getText().toString().length()); 
              } 
            }
          });
      this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              if (NormalLogin.this.loginListener != null) {
                AccountInfo accountInfo = new AccountInfo();
                Object tag = NormalLogin.this.passwordInput.getTag();
                // Stored credentials are used only if the tag is a UserAccount whose username
                // still matches the account field. For example, if the user edits only the account
                // text, the tag stays but the names differ, so the typed-input branch runs.
                if (tag != null && tag instanceof UserAccount
                    && TextUtils.equals(((UserAccount)tag).getUsername(), NormalLogin.this.accountInput.getText().toString())) {
                  UserAccount userAccount = (UserAccount)tag;
                  String password = userAccount.getPassword();
                  String token = userAccount.getToken();
                  accountInfo.account = userAccount.getUsername();
                  accountInfo.accountType = 2;
                  // A stored token wins over a stored password, and the password slot then carries
                  // the placeholder text. If both are empty, this method sets no password, token
                  // or loginType.
                  if (!TextUtils.isEmpty(token)) {
                    accountInfo.password = "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7";
                    accountInfo.token = userAccount.getToken();
                    accountInfo.loginType = 4;
                  } else if (!TextUtils.isEmpty(password)) {
                    accountInfo.password = password;
                    accountInfo.token = "";
                    accountInfo.loginType = 3;
                  } 
                } else {
                  // Typed credentials must pass the length checks. On failure a toast has already
                  // been shown and no login is sent.
                  if (!NormalLogin.validateInput(NormalLogin.this))
                    return; 
                  accountInfo.account = NormalLogin.this.accountInput.getText().toString();
                  accountInfo.password = NormalLogin.this.passwordInput.getText().toString();
                  accountInfo.token = "";
                  accountInfo.loginType = 3;
                  accountInfo.accountType = 2;
                } 
                NormalLogin.this.loginListener.onLogin(accountInfo);
              } 
            }
          });
    } 
    return this.rootView;
  }
  
  /**
   * Checks the account first and then the password, each needing 5 to 8 characters, and shows a
   * toast only for the first rule that fails. For example, account "abcd" (4 characters) gets the
   * account toast whatever the password is, while "abcde" with a 9-character password gets the
   * password toast.
   */
  static boolean validateInput(NormalLogin login) {
    String account = login.accountInput.getText().toString();
    String password = login.passwordInput.getText().toString();
    boolean valid = false;
    if (!TextUtils.isEmpty(account) && account.length() >= 5 && account.length() <= 8) {
      if (!TextUtils.isEmpty(password) && (TextUtils.isEmpty(password) || password.length() >= 5)
          && (TextUtils.isEmpty(password) || password.length() <= 8)) {
        valid = true;
      } else {
        ToastUtil.getInstance().show(login.context, "密码要求5-8位之间");
      } 
    } else {
      ToastUtil.getInstance().show(login.context, "账号要求5-8位之间");
    } 
    return valid;
  }
  
  /**
   * Reads all stored users through UserDao and uses the first one in the list. With none stored,
   * both fields are emptied and the tag is cleared.
   */
  private void fillSavedAccount() {
    Context context = ApplicationContextHelper.getInstance().getContext();
    ArrayList<UserAccount> list = (ArrayList<UserAccount>)(new UserDao(context)).getAllUsers();
    Log.d("MKGameSDK", "monkey_user databases userList of username size:" + list.size());
    if (list.size() > 0) {
      UserAccount userAccount = list.get(0);
      int loginType = userAccount.getLoginType();
      String sourceId = userAccount.getSourceId();
      String username = userAccount.getUsername();
      String password = userAccount.getPassword();
      Log.d("MKGameSDK", "username:" + username);
      Log.d("MKGameSDK", "loginType:" + loginType);
      Log.d("MKGameSDK", "sourceId:" + sourceId);
      // Setting this text fires the account watcher, which clears the password only if the account
      // row is selected at that moment.
      this.accountInput.setText(username);
      String token = userAccount.getToken();
      if (TextUtils.isEmpty(token)) {
        if (!TextUtils.isEmpty(password)) {
          // The text is set before the tag because the password watcher clears the tag on every
          // change. Input type 129 is a masked text-password field.
          this.passwordInput.setText(password);
          this.passwordInput.setTag(userAccount);
          this.passwordInput.setInputType(129);
        } else {
          this.passwordInput.setText("");
          this.passwordInput.setTag(null);
          this.passwordInput.setInputType(129);
        } 
      } else {
        // For a token user, the token is recorded in CurrentLoginedUser and the field shows masked
        // placeholder text. The tag keeps the UserAccount so a login click sends the token instead
        // of this text.
        CurrentLoginedUser.getInstance().setValue(3, token);
        this.passwordInput.setText("\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setTag(userAccount);
      } 
    } else {
      this.accountInput.setText("");
      this.passwordInput.setText("");
      this.passwordInput.setTag(null);
      this.passwordInput.setInputType(129);
    } 
  }
  
  /**
   * Puts the field back into masked input, either emptied or with the cursor at the end. It then
   * drops any stored UserAccount and focuses the field, so the next login validates what the user
   * types.
   */
  public void resetPassword(boolean clear) {
    this.passwordInput.setInputType(129);
    if (clear) {
      this.passwordInput.setText("");
    } else {
      this.passwordInput.setSelection(this.passwordInput.getText().toString().length());
    } 
    this.passwordInput.setTag(null);
    this.passwordInput.setFocusable(true);
    this.passwordInput.requestFocus();
  }
  
  /**
   * Receives the AccountInfo built on a login click, taken from either stored credentials or
   * validated typed input.
   */
  public static interface OnNormalLoginListener {
    void onLogin(AccountInfo accountInfo);
  }
}
