/*
 * Runs the account login flows and publishes their outcome through MutableLiveData fields:
 * loginResult on failure, loginData on success, plus loading, toast, captchaCountdown and the
 * inherited showLoading, hideLoading and tipMessage. Each login path calls the matching
 * MKLoginModel method and finishes inside the callback it passes in. Auto-login reads a one-shot
 * flag and loads the latest account from local storage. It then starts a background thread that
 * posts a tick (message 1) to uiHandler every second; ticks count retryCount down on the handler's
 * thread. At zero the handler posts message 2, which sends a token login through loginWithAccount.
 * cancelLogin stops the ticker and drops queued messages.
 */
package com.mk.game.sdk.business.account.vm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mk.game.base.BaseModelPresenter;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.lib.core.mvvm.observer.MutableLiveData;
import com.mk.game.lib.core.utils.ExecutorUtil;
import com.mk.game.lib.core.utils.SharedPrefUtil;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.sdk.business.account.AccountInfo;
import com.mk.game.sdk.business.account.InternalAccountPreference;
import com.mk.game.sdk.business.account.LoginViewType;
import com.mk.game.sdk.business.account.model.MKLoginModel;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;
import com.mk.game.sdk.network.response.InternalLoginResponse;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.entity.LoginData;
import com.mk.game.entity.LoginResult;
import com.mk.game.account.UserAccount;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.JgLoginRequest;
import com.mk.game.params.PasswordLoginRequest;
import com.mk.game.params.PhoneLoginRequest;
import com.mk.game.params.TokenLoginRequest;
import com.mk.game.params.WxLoginRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MKLoginViewModel extends BaseModelPresenter<MKLoginModel> {

    /**
     * 登录结果
     */
    public MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();

    /**
     * 登录数据
     */
    public MutableLiveData<LoginData> loginData = new MutableLiveData<>();

    /**
     * 验证码剩余时间
     */
    public MutableLiveData<Integer> captchaCountdown = new MutableLiveData<>();

    /**
     * loading
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * 自动登录时展示的账号名
     */
    public MutableLiveData<String> toast = new MutableLiveData<>();


    /**
     * Counts ticks left before auto-login fires. tryAutoLogin sets it to 3 and each tick
     * decrements it, so ticks at about 0 s, 1 s and 2 s give 2, 1, 0 and the login starts on the
     * third. After resetRetryCount the next tick yields -1, which also fires at once.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * 为 true 时停止自动登录的计时线程
     */
    final AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * 停止自动登录
     */
    public void cancelLogin() {
        // The ticker thread sees this flag only after its current sleep, so it may already have
        // queued ticks. Removing what 1 and what 2 drops those queued ticks and any pending
        // auto-login message.
        stopped.set(true);
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
    }


    /**
     * 自动登录
     */
    public boolean tryAutoLogin() {

        // 读取自动登录标记，读取后清零
        final String result = ConfigWrapper.getInstance().getValue(2);
        // The flag counts only when the stored string is non-empty, made of digits and not equal
        // to 0. For example "1" passes, while "0" or an empty value makes the method return false
        // before anything changes.
        boolean isLocked = !TextUtils.isEmpty(result) && CommonUtil.isDigits(result) && Integer.valueOf(result) != 0;
        if (!isLocked) {
            return false;
        }
        // The flag is cleared before the remaining checks, so it is consumed even when a later
        // check returns false. One set flag allows at most one auto-login attempt.
        ConfigWrapper.getInstance().putValue(2, 0);

        // When the preference was never written, the default of true lets auto-login proceed.
        boolean allow = SharedPrefUtil.getBoolean("allow_auto_login", true);
        if (!allow) {
            Log.w("MKGameSDK", "disallow auto login");
            return false;
        }

        // A one-element array holds the view type so it can be reassigned inside the block below.
        // PHONE is only a default: without a latest login, userAccount stays null and the method
        // returns false.
        LoginViewType[] loginViewTypeArr = new LoginViewType[]{LoginViewType.PHONE};

        UserAccount userAccount = null;
        Object[] latestLogin = new Object[2];
        // As the casts below read it, slot 0 holds the uid string and slot 1 the LoginViewType.
        boolean isExist = InternalAccountPreference.getInstance().loadLatestLogin(latestLogin);
        if (isExist) {
            String uid = (String) latestLogin[0];
            loginViewTypeArr[0] = (LoginViewType) latestLogin[1];
            if (!TextUtils.isEmpty(uid)) {
                Log.d("MKGameSDK", "MKLoginViewModel getLatestLoginAccount uid:" + uid);
                int moduleType = ModuleManager.defaultValue;
                Context context = ApplicationContextHelper.getInstance().getContext();
                // The switch has only a default branch, so moduleType never changes the outcome;
                // every uid is looked up through UserDao.
                switch (moduleType) {
                    default:
                        UserDao dao = new UserDao(context);
                        userAccount = dao.getUserById(uid);
                        if (userAccount != null) {
                            userAccount.setLoginViewType(loginViewTypeArr[0]);
                        }
                }
            }
        }

        if (userAccount == null) {
            return false;
        }

        // Auto-login always sends a token request, so a stored account with no token cannot be
        // used.
        if (TextUtils.isEmpty(userAccount.getToken())) {
            Log.w("MKGameSDK", "Token is empty!");
            return false;
        }

        int loginFrom;
        LoginViewType loginViewType = loginViewTypeArr[0];
        Log.i("MKGameSDK", "loginViewType:" + loginViewType);
        // Maps the view type to the loginFrom code carried in the request Bundle. For example, a
        // WX account gives 10 and a JG account gives 9, while NORMAL and any unknown type give 1.
        if (loginViewType == LoginViewType.NORMAL) {
            loginFrom = 1;
        } else if (loginViewType == LoginViewType.PHONE) {
            loginFrom = 4;
        } else if (loginViewType == LoginViewType.JG) {
            loginFrom = 9;
        } else if (loginViewType == LoginViewType.WX) {
            loginFrom = 10;
        } else {
            loginFrom = 1;
        }
        Log.i("MKGameSDK", "loginFrom:" + loginFrom);

        loading.setValue(true);
        String label = userAccount.getNickname();
        // The label shown through toast is the phone number for PHONE and JG, a fixed WeChat text
        // for WX, and the nickname otherwise. Any empty result falls back to the username.
        if (loginViewType == LoginViewType.PHONE || loginViewType == LoginViewType.JG) {
            label = userAccount.getPhone();
        } else if (loginViewType == LoginViewType.WX) {
            label = "微信登录";
        }
        if (TextUtils.isEmpty(label)) {
            label = userAccount.getUsername();
        }
        // Set before the thread starts so the first tick decrements from 3.
        retryCount.set(3);
        toast.setValue(label);

        // Copied into a final local because the Runnable may capture only effectively final
        // variables, and userAccount is reassigned above.
        final UserAccount autoLoginAccount = userAccount;
        // 每秒发一次计时消息，直到计时结束或被取消
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.account = autoLoginAccount.getUsername();
                accountInfo.password = autoLoginAccount.getUsername();
                accountInfo.token = autoLoginAccount.getToken();
                // Auto-login always uses type 4 (token) whatever the stored view type. loginFrom
                // records only where the login came from.
                accountInfo.loginType = 4;
                accountInfo.loginFrom = loginFrom;
                // The loop only posts ticks; the login itself starts on the handler thread in
                // handleUiMessage. The loop ends once stopped is true, which happens through
                // cancelLogin or when the countdown reaches zero.
                while (!stopped.get()) {
                    // The same AccountInfo rides on every tick, so whichever tick ends the
                    // countdown hands it on to message 2.
                    Message tickMsg = uiHandler.obtainMessage(1, accountInfo);
                    uiHandler.sendMessage(tickMsg);

                    try {
                        // An interrupt is printed and the loop keeps going, so interrupting the
                        // thread does not end it; only the stopped flag does.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }


    /**
     * 重置自动登录计数
     */
    public void resetRetryCount() {
        retryCount.set(0);
    }

    /**
     * 按账号信息中的登录方式发起登录
     */
    public void loginWithAccount(Context context, AccountInfo accountInfo) {

        // Each callback reads the loginFrom value from the Bundle it receives, under this same
        // key.
        Bundle data = new Bundle();
        data.putInt("bundle_login_from_key", accountInfo.loginFrom);
        int loginType = accountInfo.loginType;
        // loginType codes are 1 phone, 2 WeChat, 3 password, 4 token and 5 JG. Any other value
        // sends no request and publishes nothing.
        if (loginType == 1) {
            // PHONE
            loginWithPhone(context, new PhoneLoginRequest(accountInfo.phone, accountInfo.captcha, data));
        } else if (loginType == 2) {
            // WX
            loginWithWx(context, new WxLoginRequest(accountInfo.wxCode, data));
        } else if (loginType == 3) {
            loginWithPassword(context, new PasswordLoginRequest(accountInfo.account, accountInfo.password, data));
        } else if (loginType == 4) {
            // The token is stored in CurrentLoginedUser under key 3 before the token request goes
            // out.
            CurrentLoginedUser.getInstance().setValue(3, accountInfo.token);
            TokenLoginRequest tokenLoginRequest = new TokenLoginRequest(accountInfo.account, accountInfo.token, data);
            loginWithToken(context, tokenLoginRequest);
        } else if (loginType == 5) {
            // JG
            loginWithJg(context, new JgLoginRequest(accountInfo.token, data));
        }

    }

    /**
     * 通过手机号的方式登录
     */
    private void loginWithPhone(Context context, PhoneLoginRequest phoneLoginRequest) {
        // showLoading here is matched by hideLoading in both callbacks, so a request that never
        // gets a callback leaves the loading state shown.
        showLoading.setValue(null);

        model.loginByPhone(context, phoneLoginRequest, new RequestCallback<InternalLoginResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());

                // With a null Bundle each path has its own default: 5 here, 7 for WeChat, 8 for
                // JG, 0 for token and 2 for password. A Bundle without the key gives 0.
                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 5;
                // The first LoginResult argument is this path's loginType code, 1 for phone,
                // matching the codes used in loginWithAccount.
                loginResult.setValue(new LoginResult(1, loginFrom, exception));

            }

            @Override
            public void onSuccess(InternalLoginResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 5;
                // Phone login has no username or password to keep, so empty strings go into the
                // published UserAccount.
                deliverLogin(context, "", "", loginFrom, 1, response);
            }
        });


    }


    /**
     * 微信登录
     */
    private void loginWithWx(Context context, WxLoginRequest wxLoginRequest) {
        showLoading.setValue(null);

        model.loginByWx(context, wxLoginRequest, new RequestCallback<InternalLoginResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());

                // With a null Bundle, WeChat login reports loginFrom 7.
                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 7;
                loginResult.setValue(new LoginResult(2, loginFrom, exception));

            }

            @Override
            public void onSuccess(InternalLoginResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 7;
                deliverLogin(context, "", "", loginFrom, 2, response);
            }
        });
    }

    /**
     * 极光直接登录
     */
    private void loginWithJg(Context context, JgLoginRequest jgLoginRequest) {
        showLoading.setValue(null);

        model.loginByJG(context, jgLoginRequest, new RequestCallback<InternalLoginResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 8;
                // JG failures are tagged with loginType 5, the same code loginWithAccount uses to
                // choose this path.
                loginResult.setValue(new LoginResult(5, loginFrom, exception));

            }

            @Override
            public void onSuccess(InternalLoginResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 8;
                deliverLogin(context, "", "", loginFrom, 5, response);
            }
        });
    }

    /**
     * 通过 token 登录
     */
    private void loginWithToken(Context context, TokenLoginRequest tokenRequest) {

        showLoading.setValue(null);

        model.loginByToken(context, tokenRequest, new RequestCallback<InternalLoginResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 0;
                loginResult.setValue(new LoginResult(4, loginFrom, exception));
            }

            @Override
            public void onSuccess(InternalLoginResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 0;
                // The token path keeps the account name from its request but publishes an empty
                // password.
                deliverLogin(context, tokenRequest.getAccount(), "", loginFrom, 4, response);
            }
        });
    }


    /**
     * 密码登录
     */
    private void loginWithPassword(Context context, PasswordLoginRequest passwordRequest) {

        showLoading.setValue(null);
        model.loginByPassword(context, passwordRequest, new RequestCallback<InternalLoginResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 2;
                loginResult.setValue(new LoginResult(3, loginFrom, exception));

            }

            @Override
            public void onSuccess(InternalLoginResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                int loginFrom = bundle != null ? bundle.getInt("bundle_login_from_key", 0) : 2;
                // Only the password path copies the password into the UserAccount it publishes,
                // alongside the account name.
                deliverLogin(context, passwordRequest.getAccount(), passwordRequest.getPassword(), loginFrom, 3, response);
            }
        });
    }


    /**
     * 获取验证码
     */
    public void requestCaptcha(Context context, ActionEvent captchaEvent) {

        showLoading.setValue(null);
        // This class only sets captchaCountdown's starting value: 60 after a sent captcha and 0
        // after a failure.
        model.requestDynamicCaptcha(context, captchaEvent, new RequestCallback<DynamicCaptchaResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.setValue(null);
                tipMessage.setValue((String) exception.getMsg());
                // 发送失败，验证码按钮恢复可用
                captchaCountdown.setValue(0);
            }

            @Override
            public void onSuccess(DynamicCaptchaResponse response, Bundle bundle) {
                hideLoading.setValue(null);

                // 直接开始倒计时
                captchaCountdown.setValue(60);

                // 提示验证码已发送
                tipMessage.setValue("验证码已发送，请查收");
            }
        });

    }

    /**
     * Built during field initialisation, so the Handler binds to the Looper of the thread that
     * constructs the view model; ticks and the auto-login call are handled there.
     */
    UIHandler uiHandler = new UIHandler(this);

    static class UIHandler extends Handler {

        /**
         * The weak reference lets the view model be collected while messages are still queued.
         * Once it is gone, handleMessage ignores every message.
         */
        private WeakReference<MKLoginViewModel> modelRef = null;

        public UIHandler(MKLoginViewModel model) {
            this.modelRef = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message message) {
            MKLoginViewModel model = modelRef.get();
            if (model != null) {
                handleUiMessage(model, message);
            }
        }
    }


    /**
     * Static so it holds no implicit reference to a view model; it works only on the instance
     * passed in from the weak reference.
     */
    private static void handleUiMessage(MKLoginViewModel loginViewModel, Message msg) {
        int what = msg.what;
        if (what == 1) {
            // With retryCount at 3, the first two ticks only decrement. The third reaches 0,
            // clears loading, queues message 2 with the same AccountInfo and sets stopped so the
            // ticker thread exits after its current sleep.
            if (loginViewModel.retryCount.decrementAndGet() <= 0) {
                loginViewModel.loading.setValue(false);
                Message autoLoginMsg = loginViewModel.uiHandler.obtainMessage(2, msg.obj);
                loginViewModel.uiHandler.sendMessage(autoLoginMsg);
                loginViewModel.stopped.set(true);
            }
        } else if (what == 2) {
            AccountInfo accountInfo = (AccountInfo) msg.obj;
            // The login uses the current game Activity as its Context, not the application context
            // used earlier to open the user database.
            Activity activity = GameActivityHelper.getInstance().getActivity();
            loginViewModel.loginWithAccount(activity, accountInfo);
        }
    }

    /**
     * 封装登录结果并发布登录数据
     */
    private void deliverLogin(Context context, String username, String password, int fromWhich, int loginType, InternalLoginResponse response) {

        // The response and a new UserAccount built from the arguments are wrapped together in one
        // LoginData. loading is set to false before loginData is published.
        LoginData loginData = new LoginData();
        loginData.setResponse(response);
        UserAccount userAccount = new UserAccount();
        userAccount.setUsername(username);
        userAccount.setLoginType(loginType);
        userAccount.setLoginFrom(fromWhich);
        userAccount.setPassword(password);
        loginData.setUserAccount(userAccount);

        loading.setValue(false);
        this.loginData.setValue(loginData);
    }

}
