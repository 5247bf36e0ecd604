/*
 * Runs the SDK login flow. It first tries an automatic login through the view model, and only if
 * tryAutoLogin returns false does it show a login UI: a WeChat screen, or a JG one-tap attempt
 * with a phone screen beneath it, with the account and password screen pushed on top when asked
 * for. Each screen is a ViewPair kept on viewStack and added to contentFrame, and the close button
 * and back key pop that stack. Screen listeners and verification plugins turn user input into an
 * AccountInfo for viewModel.loginWithAccount, and the view model's LiveData then drives the rest:
 * loading shows or dismisses the change-account dialog, loginResult applies failure handling, and
 * loginData runs onLoginSuccess. The back, pause-while-finishing and destroy paths all call
 * cleanup, which resets the module login flag and cancels the pending login.
 */
package com.mk.game.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mk.game.j.VerificationCallback;
import com.mk.game.params.ActionEvent;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.plugin.verification.exception.VerificationError;
import com.mk.game.lib.core.utils.SharedPrefUtil;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.entity.LoginData;
import com.mk.game.entity.LoginResult;
import com.mk.game.account.UserAccount;
import com.mk.game.k.VerificationResult;
import com.mk.game.sdk.base.activity.MKSdkBaseActivity;
import com.mk.game.sdk.business.account.AccountInfo;
import com.mk.game.sdk.business.account.LoginViewType;
import com.mk.game.sdk.business.account.PostLoginProcessing.PostLoginEventKey;
import com.mk.game.sdk.business.account.fragment.NormalLogin;
import com.mk.game.sdk.business.account.fragment.PhoneLogin;
import com.mk.game.sdk.business.account.fragment.WxLogin;
import com.mk.game.sdk.business.account.model.MKLoginModel;
import com.mk.game.sdk.business.account.vm.MKLoginViewModel;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.manager.LocalViewManager;
import com.mk.game.sdk.manager.LocalViewManager.ViewItem;
import com.mk.game.sdk.manager.LocalViewManager.ViewPair;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.network.response.BaseResponse;
import com.mk.game.sdk.network.response.InternalLoginResponse;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.response.LoginResponse;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.sdk.ui.dialog.ChangeAccountDialog;
import com.mk.game.i.VerificationManager;

import java.util.Stack;

public class MKLoginActivity extends MKSdkBaseActivity<MKLoginModel, MKLoginViewModel> {

    private FrameLayout contentFrame;
    private ImageView closeButton;

    /**
     * Package-visible so ChangeAccountListener can dismiss it. It stays null until loading first
     * turns true, and each later true value replaces it with a new dialog.
     */
    ChangeAccountDialog changeAccountDialog;

    /**
     * Makes showLoginViews build screens and look up plugins only once. Later calls just make
     * rootView visible again.
     */
    private boolean loginInitialized = false;

    private PhoneLogin phoneLogin;
    private NormalLogin normalLogin;
    private WxLogin wxLogin;

    /**
     * Both plugins are looked up in showLoginViews: wxPlugin by code 17 on the first run, and
     * jgPlugin by code 33 only when WeChat login is not enabled. While a plugin is null,
     * startJgLogin or startWxLogin does nothing.
     */
    private VerificationPlugin jgPlugin;
    private VerificationPlugin wxPlugin;

    // 维护页面栈
    private Stack<LocalViewManager.ViewPair> viewStack = new Stack<>();

    /**
     * The layout is resolved by resource name at runtime through UiResUtils.
     */
    @Override
    protected int getLayoutId() {
        return UiResUtils.getLayoutId(this, "monkey_activity_login");
    }

    /**
     * Builds the three login screen objects that the initView observers and setListeners use. It
     * hides rootView until showLoginViews or the callback's useOtherLogin makes it visible.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // finish() only requests closing; the setup below still runs.
        if (!ModuleManager.isInitialized()) {
            finish();
        }
        // Clears the window's dim flag so the content behind the login UI is not darkened.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contentFrame = findViewById(UiResUtils.getIdId(this, "monkey_fl_content"));
        closeButton = findViewById(UiResUtils.getIdId(this, "monkey_iv_close"));

        normalLogin = new NormalLogin(this);
        phoneLogin = new PhoneLogin(this);
        wxLogin = new WxLogin(this);

        rootView.setVisibility(View.GONE);
    }

    /**
     * All observers are registered before tryAutoLogin is called at the end.
     */
    @Override
    protected void initView() {
        // 观察登录结果
        viewModel.loginResult.observe(this, loginResult -> applyLoginStatus(loginResult));
       // 观察登录成功数据
        viewModel.loginData.observe(this, loginData -> onLoginSuccess(this, loginData));
        // 观察验证码倒计时
        viewModel.captchaCountdown.observe(this, countdown -> {
            phoneLogin.updateCountdown(countdown);
        });
        // 观察登录加载
        viewModel.loading.observe(this, loading -> {if (loading) {
            // Each true value builds and shows a new ChangeAccountDialog, overwriting the field. A
            // false value dismisses whatever dialog the field holds.
            showChangeAccountDialog(this);
        } else {
            dismissChangeAccountDialog();
        }});
        // A non-empty message is shown as the dialog's username text, not as a toast. If no dialog
        // exists yet, the message is dropped.
        viewModel.toast.observe(this, message-> {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (changeAccountDialog != null) {
                changeAccountDialog.setUsername(message);
            }
        });
        // 尝试自动登录
        if (!viewModel.tryAutoLogin()) {
            // When auto-login runs instead, the manual UI appears later, through a loginResult of
            // a listed type or through the dialog's change-account click.
            showLoginViews();
        }
    }

    /**
     * Checks the login type first. Types 1, 4, 9 and 10 clear the latest uid's token, reopen the
     * login views and return early. Other types are then checked by status: status 3 calls
     * resetPassword(false), and status 4 clears the token and, only for type 2, calls
     * resetPassword(true). Example: type 2 with status 4 clears the token and resets the password;
     * type 2 with status 1 changes nothing.
     */
    private void applyLoginStatus(LoginResult loginResult) {
        int status = loginResult.getStatus();
        int type = loginResult.getType();
        if (type == 1
                || type == 4
                || type == 9
                || type == 10) {
            // An empty token is passed for the uid that onLoginSuccess saved under
            // latest_login_uid.
            CommonUtil.updateAccessToken(SharedPrefUtil.getString("latest_login_uid", ""), "");
            // 展示登录界面
            showLoginViews();
            // 重置密码
            if (viewStack.peek().getViewType(0) == 0) {
                if (normalLogin != null) {
                    normalLogin.resetPassword(true);
                }
            }
            return;
        }
        if (status == 3) {
            if (normalLogin != null) {
                normalLogin.resetPassword(false);
            }
        } else if (status == 4) {
            CommonUtil.updateAccessToken(SharedPrefUtil.getString("latest_login_uid", ""), "");
            if (type == 2) {
                if (normalLogin != null) {
                    normalLogin.resetPassword(true);
                }
            }
        }
    }

    /**
     * Routes screen callbacks to activity actions: login submissions go to loginWithAccount,
     * one-tap buttons start a plugin, the account button pushes the account screen, and captcha
     * requests go to the view model.
     */
    @Override
    protected void setListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }
        if (phoneLogin != null) {
            phoneLogin.setOnPhoneLoginListener(new PhoneLogin.OnPhoneLoginListener() {

                private void updateCountdown(int seconds) {
                    phoneLogin.setCountdown(seconds);
                }

                @Override
                public void onAccountLoginClick() {
                    showAccountLogin(MKLoginActivity.this);
                }

                @Override
                public void onCoolDownTimerTick(int second) {
                    // runOnUiThread keeps the view update on the main thread, whichever thread
                    // delivers the tick.
                    runOnUiThread(() -> updateCountdown(second));
                }

                @Override
                public void onJGLoginClick() {
                    startJgLogin();
                }

                @Override
                public void onLogin(AccountInfo accountInfo) {
                    loginWithAccount(accountInfo);
                }

                @Override
                public void onRequestDynamicCaptchaClick(String phoneNumber) {
                    // setCountdown gets -1 before the request. Later values arrive from
                    // captchaCountdown through the observer in initView.
                    phoneLogin.setCountdown(-1);
                    // The phone number is the ActionEvent's first argument, paired with an empty
                    // Bundle.
                    ActionEvent actionEvent = new ActionEvent(phoneNumber, new Bundle());
                    viewModel.requestCaptcha(MKLoginActivity.this, actionEvent);
                }

                @Override
                public void onWechatLoginClick() {
                    startWxLogin();
                }
            });
        }
        if (normalLogin != null) {
            normalLogin.setOnNormalLoginListener(new NormalLogin.OnNormalLoginListener() {
                @Override
                public void onLogin(AccountInfo accountInfo) {
                    loginWithAccount(accountInfo);
                }
            });
        }
        if (wxLogin != null) {
            wxLogin.setOnWxLoginListener(new WxLogin.OnWxLoginListener() {
                @Override
                public void onClickWxLogin() {
                    startWxLogin();
                }
            });
        }
    }

    private void startJgLogin() {
        // The field is copied to a local so the null check and the call use the same reference.
        VerificationPlugin jgPlugin = this.jgPlugin;
        if (jgPlugin != null) {
            jgPlugin.login(this, verificationCallback);
        }
    }

    private void startWxLogin() {
        // Uses the same pattern for the WeChat plugin, which is set on the first showLoginViews
        // run.
        VerificationPlugin wxPlugin = this.wxPlugin;
        if (wxPlugin != null) {
            wxPlugin.login(this, verificationCallback);
        }
    }

    /**
     * One callback serves both plugins and receives the result of whichever plugin login was
     * started.
     */
    private final VerificationCallback verificationCallback = new VerificationCallback() {

        @Override
        public void onCancel() {
            Log.w("MKGameSDK", "verification cancel");
            // Cancelling verification closes the whole login activity, and the cancel event is
            // published after finish is requested.
            finish();
            EventPublisher.instance().publish(PostLoginEventKey.ON_LOGIN_CANCEL);
        }

        @Override
        public void onFailure(VerificationError error) {
            Log.e("MKGameSDK", "code  = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
            // Error codes 1 and 2 only show a toast and keep the activity open. Any other code
            // finishes it and publishes a login failure that carries the message.
            if (error.getErrorCode() == 1
                || error.getErrorCode() == 2) {
                ToastUtil.getInstance().show(MKLoginActivity.this, error.getErrorMsg());
            } else {
                finish();
                EventPublisher.instance().publish(PostLoginEventKey.ON_LOGIN_FAILED, error.getErrorMsg());
            }
        }

        @Override
        public void onPlatform(int platform) {
            // 17 is logged as wx, 33 as jg, and any other value as the unknown-type text.
            Log.d("MKGameSDK", "verification platform = "
                    + (platform != 17 ? platform != 33 ? "未知类型" : "jg" : "wx"));
        }

        @Override
        public void onSuccess(VerificationResult result) {
            // Code 33 logs in by the JG token (login type 5, from 8); code 17 logs in by the WeChat
            // code (login type 2, from 7); other codes are ignored.
            if (result.getCode() == 33) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.loginType = 5;
                accountInfo.loginFrom = 8;
                // On this path the token field is filled from the result's user id getter, not
                // from its access token getter.
                accountInfo.token = result.getInfo().getUserId();
                loginWithAccount(accountInfo);
            } else if (result.getCode() == 17) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.loginType = 2;
                accountInfo.loginFrom = 7;
                accountInfo.wxCode = result.getInfo().getAccessToken();
                loginWithAccount(accountInfo);
            }
        }

        @Override
        public void useOtherLogin() {
            // showLoginViews hides rootView before a JG login but still builds the phone screen,
            // so making rootView visible here reveals that screen.
            rootView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Every login attempt from screens and plugins passes through here, and its results are
     * observed in initView.
     */
    private void loginWithAccount(AccountInfo accountInfo) {
        viewModel.loginWithAccount(this, accountInfo);
    }

    private void onCloseClicked(View view) {
        // The close button pops one screen. On the base screen removeTopView changes nothing.
        removeTopView();
    }

    /**
     * Static and given the activity explicitly. Each call creates a new dialog with a new
     * ChangeAccountListener.
     */
    static void showChangeAccountDialog(MKLoginActivity activity) {
        ChangeAccountDialog.OnChangeAccountDialogListener listener = new ChangeAccountListener(activity);
        activity.changeAccountDialog = new ChangeAccountDialog(activity,
                UiResUtils.getStyleId(activity, "monkey_change_account_style"), listener);
        activity.changeAccountDialog.show();
    }

    private void dismissChangeAccountDialog() {
        if (changeAccountDialog != null) {
            changeAccountDialog.dismiss();
        }
    }

    /**
     * After the first call, this only makes rootView visible again. When WeChat login is enabled,
     * only the WeChat screen is pushed and the JG plugin is never looked up. Otherwise the JG
     * plugin may start one-tap login, and the phone screen is pushed as the stack's base.
     */
    final void showLoginViews() {
        rootView.setVisibility(View.VISIBLE);
        if (loginInitialized) return;
        loginInitialized = true;
        wxPlugin = VerificationManager.getInstance().getPlugin(17);
        if (wxLogin.isWxLoginEnabled()) {
            // The base screen hides the close button because there is nothing beneath it to go
            // back to.
            closeButton.setVisibility(View.GONE);
            View wechatView = wxLogin.createView();
            // View type 2 marks the WeChat screen in the stack.
            LocalViewManager.ViewItem wechatItem = new LocalViewManager.ViewItem(
                    wechatView, 2, "微信登录",false);
            LocalViewManager.ViewPair wechatPair = new ViewPair();
            wechatPair.addViewItem(wechatItem);
            viewStack.push(wechatPair);
            wechatPair.setViewsVisibility(View.VISIBLE);
            contentFrame.addView(wechatView);
            return;
        }
        jgPlugin = VerificationManager.getInstance().getPlugin(33);
        if (jgPlugin != null) {
            // When one-tap verification is available, rootView is hidden and the plugin's own
            // login UI runs. Execution still falls through and builds the phone screen, so
            // useOtherLogin has something to reveal.
            if (jgPlugin.checkVerifyEnable(this)) {
                rootView.setVisibility(View.GONE);
                if (jgPlugin != null) {
                    jgPlugin.login(this, verificationCallback);
                }
            }
        }
        closeButton.setVisibility(View.GONE);
        View phoneView = phoneLogin.createView();
        // View type 1 marks the phone screen. applyLoginStatus and removeTopView check for type 0,
        // the account screen.
        LocalViewManager.ViewItem phoneItem = new LocalViewManager.ViewItem(
                phoneView, 1, "手机登录（无需注册）", false);
        LocalViewManager.ViewPair phonePair = new ViewPair();
        phonePair.addViewItem(phoneItem);
        viewStack.push(phonePair);
        phonePair.setViewsVisibility(View.VISIBLE);
        contentFrame.addView(phoneView);
        phoneLogin.refreshInputs();
    }

    /**
     * Pushes the account screen (type 0) on top. The current top is hidden rather than removed,
     * and the close button is shown so the user can go back. removeTopView later detaches this
     * view from contentFrame. Each call creates a new view and a new stack entry.
     */
    static void showAccountLogin(MKLoginActivity activity) {
        activity.closeButton.setVisibility(View.VISIBLE);
        View normalLoginView = activity.normalLogin.createView();
        // The account button is on the phone screen, which exists only after showLoginViews pushed
        // it, so peek has an entry.
        activity.viewStack.peek().setViewsVisibility(View.GONE);
        ViewItem normalLoginViewItem = new ViewItem(normalLoginView, 0,
            "账号密码登录", true);
        ViewPair normalLoginPair = new LocalViewManager.ViewPair();
        normalLoginPair.addViewItem(normalLoginViewItem);
        activity.viewStack.push(normalLoginPair);
        normalLoginPair.setViewsVisibility(View.VISIBLE);
        activity.contentFrame.addView(normalLoginView);
        activity.normalLogin.refreshInputs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops an overlaid screen. Only on the base screen does it fall through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (removeTopView()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Resets the flag and cancels the login before publishing the cancel event, then lets the
        // default back handling run.
        cleanup();
        EventPublisher.instance().publish(PostLoginEventKey.ON_LOGIN_CANCEL);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        cleanup();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits this to a real exit, not a move to the background.
        if (isFinishing()) {
            cleanup();
        }
    }
    /**
     * Can run more than once on one exit, through onBackPressed, onPause while finishing and
     * onDestroy, and repeats both steps each time.
     */
    private void cleanup() {
        Log.w("MKGameSDK", "MKLoginActivity finished");
        ModuleManager.getInstance().resetLoginFlag();
        viewModel.cancelLogin();
    }

    /**
     * Returns false when only the base screen remains, leaving back to the default handling.
     * Otherwise it pops the top and sets the close button from the new top's first item. Only when
     * the popped screen is type 0 does it detach that view and show the new top's item at
     * getLastVisibilityIndex. Example: phone then account on the stack, size 2: the account entry
     * is popped, its view removed, and the phone item shown again.
     */
    private boolean removeTopView() {
        Log.w("MKGameSDK", "removeTopView");
        if (viewStack.size() <= 1) return false;
        ViewPair top = viewStack.pop();
        if (top == null) {
            return false;
        }
        LocalViewManager.ViewPair newTop = viewStack.peek();
        closeButton.setVisibility(newTop.isShowCloseIcon(0) ? View.VISIBLE : View.GONE);
        if (top.getViewType(0) == 0) {
            contentFrame.removeView(top.getView(0));
            int visibleIndex = newTop.getLastVisibilityIndex();
            int type = newTop.getViewType(0);
            newTop.setViewVisibility(visibleIndex, View.VISIBLE);
        }
        return true;
    }

    /**
     * Runs for each loginData value. It stores the account through UserDao, maps the login type
     * and source to a LoginViewType, and saves the latest uid and view type in shared preferences.
     * It then fills PrepareLoginedUser from the server response, publishes ON_LOGIN_SUCCESS with
     * the game URLs and user id, and finishes the activity.
     */
    static void onLoginSuccess(MKLoginActivity activity, LoginData loginData) {
        String userName = loginData.getUserAccount().getUsername();
        String nickName = loginData.getUserAccount().getNickname();
        int loginType = loginData.getUserAccount().getLoginType();
        int subType = loginData.getUserAccount().getLoginFrom();
        BaseResponse<InternalLoginResponse.Datas> loginResponse = loginData.getResponse();
        String token = loginResponse.getDatas().getToken();
        String phone = loginResponse.getDatas().getPhone();
        String userId = loginResponse.getDatas().getUserId();
        String gameId = loginResponse.getDatas().getGameId();
        String sourceId = loginResponse.getDatas().getSourceId();
        // The login time is the device clock at the moment this runs, not a value from the server.
        long loginTime = System.currentTimeMillis();


        // 保存登录账号信息
        UserAccount userAccount = new UserAccount();
        userAccount.setUsername(userName);
        loginResponse.getDatas().isNewUser();
        userAccount.setToken(token);
        userAccount.setUserId(userId);
        userAccount.setGameId(gameId);
        userAccount.setPhone(phone);
        userAccount.setTime(loginTime);
        userAccount.setLoginType(loginType);
        userAccount.setSourceId(sourceId);
        userAccount.setNickname(nickName);
        UserDao userDao =  new UserDao(ApplicationContextHelper.getInstance().getContext());
        Log.d("MKGameSDK", "saveLoginUser");
        // Looking up by user id makes a repeat login update the stored row instead of adding
        // another one.
        if (userDao.getUserById(userId) == null){
            userDao.addUser(userAccount);
        }else {
            userDao.updateUser(userAccount);
        }

        LoginViewType viewType;
        // Type 4 is split by loginFrom: 4 or 5 give PHONE, 9 gives JG, 10 gives WX, and anything
        // else gives NORMAL. Types 1, 2 and 5 map directly, and any other type gives NORMAL.
        // Example: loginType 4 with loginFrom 10 gives WX.
        switch (loginType) {
            case 1:
                viewType = LoginViewType.PHONE;
                break;
            case 4:
                if (subType == 4
                        || subType == 5) {
                    viewType = LoginViewType.PHONE;
                } else if (subType == 9) {
                    viewType = LoginViewType.JG;
                } else if (subType == 10) {
                    viewType = LoginViewType.WX;
                } else {
                    viewType = LoginViewType.NORMAL;
                }
                break;
            case 2:
                viewType = LoginViewType.WX;
                break;
            case 5:
                viewType = LoginViewType.JG;
                break;
            default:
                viewType = LoginViewType.NORMAL;
                break;
        }

        // 保存最近登录的账号和类型
        SharedPrefUtil.put("latest_login_uid", userAccount.getUserId());
        // The enum ordinal is stored, so the saved number depends on the order of LoginViewType's
        // constants.
        SharedPrefUtil.put("latest_login_view_type", viewType.ordinal());

        InternalLoginResponse.Datas response = loginResponse.getDatas();

        Log.d("MKGameSDK", "login success = " + response.toString());

        // 缓存登录用户信息
        PrepareLoginedUser.getInstance().clear();
        // The cache is cleared just above, so no value from an earlier user remains. Number and
        // boolean fields other than the flag are stored as strings, through String.valueOf or
        // concatenation with an empty string.
        PrepareLoginedUser.getInstance().setValue(1, response.getUserId());
        PrepareLoginedUser.getInstance().setValue(2, userName);
        PrepareLoginedUser.getInstance().setValue(3, response.getToken());
        PrepareLoginedUser.getInstance().setValue(17, String.valueOf(response.getNeedBindPhone()));
        PrepareLoginedUser.getInstance().setValue(18, String.valueOf(loginData.getUserAccount().getLoginType()));
        PrepareLoginedUser.getInstance().setValue(19, response.getPhone());
        PrepareLoginedUser.getInstance().setFlag(20, response.isNewUser());
        PrepareLoginedUser.getInstance().setValue(10, response.getOpenRealName() +"");
        PrepareLoginedUser.getInstance().setValue(22, response.getRealNameAuthResult() +"");
        PrepareLoginedUser.getInstance().setValue(23, response.getAuthTips());
        PrepareLoginedUser.getInstance().setValue(24, response.getLoginDay() +"");
        PrepareLoginedUser.getInstance().setValue(25, response.getDiscount() +"");
        
        // The published LoginResponse carries only the two game URLs and the user id.
        LoginResponse loginModel = new LoginResponse();
        loginModel.setH5Url(response.getGameUrl());
        loginModel.setNativeUrl(response.getYuanshenUrl());
        loginModel.setUserId(response.getUserId());
        EventPublisher.instance().publish(PostLoginEventKey.ON_LOGIN_SUCCESS, loginModel);
        // Finishing leads to onPause with isFinishing true, so cleanup runs after the success
        // event.
        activity.finish();
    }

}
