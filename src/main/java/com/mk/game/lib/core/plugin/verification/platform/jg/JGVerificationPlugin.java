/*
 * Implements one-click phone login on the JG verification SDK. init checks the JPUSH_APPKEY value
 * and builds the UI resource config, then runs SDK init and pre-login in order. Each step is
 * posted as a message to a main-looper handler while the caller blocks on a CountDownLatch until
 * that step succeeds, stops or gives up. login needs both steps done; if one is missing it queues
 * that step and returns, and the step's success callback calls login again. Shared flags stop
 * overlapping requests, counters cap the attempts, and mClickOtherLoginButton tells a cancel apart
 * from a switch to another login method.
 */
package com.mk.game.lib.core.plugin.verification.platform.jg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.mk.game.j.VerificationCallback;
import com.mk.game.k.AuthInfo;
import com.mk.game.k.VerificationResult;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.lib.core.plugin.verification.base.VerificationPlugin;
import com.mk.game.lib.core.plugin.verification.exception.VerificationError;
import com.mk.game.lib.core.proguard.ProguardInterface;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.Hardware;
import com.mk.game.lib.core.utils.UiResUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 极光一键登录插件，
 * 需要在 meta-data 中配置 JPUSH_APPKEY
 */
public class JGVerificationPlugin extends VerificationPlugin implements ProguardInterface {
    /**
     * Result codes from the JG SDK callbacks; of these, login compares 6000 and 6002, retryInit
     * compares 8000, and retryPreLogin compares 7000, 2016 and 2002.
     */
    private static final int JG_INIT_SUCCESS = 8000;
    private static final int JG_INIT_FAILURE = 8004;
    private static final int JG_INIT_TIMEOUT = 8005;
    private static final int JG_NOT_INIT = 3001;
    private static final int JG_FETCH_LOGIN_TOKEN_SUCCESS = 6000;
    private static final int JG_FETCH_LOGIN_TOKEN_CANCEL = 6002;
    private static final int JG_PRE_LOGIN_TIMEOUT = 6006;
    private static final int JG_PRE_LOGIN_SUCCESS = 7000;
    private static final int JG_PRE_LOGIN_FAILURE = 7001;
    private static final int JG_PRE_LOGIN_REQUESTING = 7002;
    private static final int JG_PRE_LOGIN_NETWORK_NOT_SUPPORT = 2016;
    private static final int JG_INIT_CONFIG_NULL = 2002;
    /**
     * Checked with getAndIncrement before each attempt, so a value of 1 allows one SDK call:
     * counter 0 passes, and the retry posted after a failure reads 1 and takes the give-up branch.
     */
    private static final int MAX_RETRY_COUNT = 1;//最大初始化次数（包含初次初始化）
    private static final int MESSAGE_RETRY_INIT = 0x1;
    private static final int MESSAGE_RETRY_PRE_LOGIN = 0x2;
    private static final int MESSAGE_AUTO_LOGIN = 0x3;
    private UIHandler mHandler;
    /**
     * Made fresh by initJGSDK for each run; retryInit counts it down on success or give-up, which
     * wakes the waiting initJGSDK.
     */
    private CountDownLatch mInitDoneSignal;//初始化后等待信号
    private AtomicBoolean mInitRequesting = new AtomicBoolean(false);//SDK是否正在初始化中
    private AtomicInteger mRetryInitCounter = new AtomicInteger(0);// 重新初始化计数器
    private AtomicBoolean mPreLoginRequesting = new AtomicBoolean(false);//SDK是否正在预登录中
    private AtomicInteger mRetryPreLoginCounter = new AtomicInteger(0);// 重新预获取号码计数器
    /**
     * Set by the custom other-login button and cleared before each loginAuth, so a 6002 cancel
     * result arriving after that button was pressed is not reported as onCancel.
     */
    private AtomicBoolean mClickOtherLoginButton = new AtomicBoolean(false);//是否点击了其他登录方式
    private CountDownLatch mPreLoginDoneSignal;//预登录后等待信号
    /**
     * Written in retryPreLogin's SDK callback and read by login, preLogin and both check methods;
     * it starts false and is reset to false only on codes 2016 and 2002.
     */
    private boolean isPreLoginSuccess;//预登录是否成功

    private JGUiConfig mConfig;//JG UI资源配置
    /**
     * Last callback passed to login; the retry paths use it to resume login or to offer another
     * login method.
     */
    private VerificationCallback mOnVerificationLoginListener;//第三方登录回调

    /**
     * The plugin is usable only when Hardware.getString finds a non-empty JPUSH_APPKEY value.
     */
    private boolean checkJGParams(Context context) {
        return !TextUtils.isEmpty(Hardware.getString(context, "JPUSH_APPKEY"));
    }

    /**
     * 竖屏UI自定义配置
     */
    private JVerifyUIConfig getPortraitConfig(Context context, final VerificationCallback callback) {
        // Null until init has run past the app key check; login then skips setCustomUIWithConfig.
        if (mConfig == null) {
            return null;
        }
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        //添加自定义按钮
        Button myButton = new Button(context);
        myButton.setText("其他登录方式");
        myButton.setGravity(Gravity.CENTER);
        myButton.setTextSize(14);
        //设置自定义登录按钮的文字颜色
        myButton.setTextColor(UiResUtils.getColor(context, mConfig.getBtnTextColor()));
        //设置自定义登录按钮的图片
        myButton.setBackground(UiResUtils.getDrawable(context, mConfig.getBtnBgImgPath()));
        // 230 dp wide to match setLogBtnWidth(230) below, placed 230 dp from the top and centered
        // horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 230), DensityUtil.dpToPx(context, 35));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 230), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 0));

        myButton.setLayoutParams(layoutParams);

        // Passed to enableHintToast below; since setPrivacyState(false) leaves the privacy box
        // unchecked, this hint asks the user to tick it first.
        Toast toast = Toast.makeText(context.getApplicationContext(), "请先勾选同意认证服务条款", Toast.LENGTH_SHORT);

        uiConfigBuilder.setAuthBGImgPath(mConfig.getAuthBgImgPath()) //背景图
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(14)// 修改按钮字体大小
                .setNumberColor(UiResUtils.getColor(context, mConfig.getNumberColor()))
                .setNumberTextBold(true)   // 设置号码为粗体
                .setNumberSize(22) // 设置号码字体大小
                .setNumFieldOffsetY(100)  // 设置号码栏Y轴偏移量
                .setLogBtnImgPath(mConfig.getLogBtnImgPath())  // 设置登录按钮图片

                .setPrivacyCheckboxSize(16)//尺寸设置
                .setPrivacyTextSize(11)

                .setPrivacyState(false)  // 设置隐私条款勾选框默认状态

                .setUncheckedImgPath(mConfig.getUncheckedImgPath())
                .setCheckedImgPath(mConfig.getCheckedImgPath())
                .setLogoImgPath(mConfig.getLogoImgPath())
                .setLogoOffsetY(25)//Logo位置设置
                .setLogoWidth(130)
                .setLogoHeight(52)
                .setSloganOffsetY(130)     //slogan相对栏位的Y轴偏移量，正值为正下方，负值为正上方
                .setLogBtnOffsetY(175)     //登录按钮相对栏位的Y轴偏移量
                .setLogBtnWidth(230)
                .setPrivacyOffsetY(15) //隐私条款Y轴偏移量
                .setNeedCloseAnim(false)   //授权页退出动画
                .setNeedStartAnim(false)    //授权页开始动画
                .setDialogTheme(320, 320, 0, 0, false)
                .setPrivacyCheckboxInCenter(true)   //配置隐私条款的勾选框是否与条款的首行对齐
                .setPrivacyTextCenterGravity(true) //隐私条款多行居中对齐，仅在勾选框与条款首行不对齐时有效

                .enableHintToast(true, toast)
                .addCustomView(myButton, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        if (callback != null) {
                            // Set before useOtherLogin so that a cancel result from loginAuth, if
                            // one follows, is not also reported as onCancel.
                            mClickOtherLoginButton.set(true);
                            Log.d("MKGameSDK", "click other login");
                            callback.useOtherLogin();
                        }
                    }
                });

        return uiConfigBuilder.build();
    }

    /**
     * 初始化极光SDK
     */
    private void initJGSDK(Context context) {
        // getAndSet lets only one caller run an init cycle; a second caller logs and returns at
        // once without waiting.
        if (!mInitRequesting.getAndSet(true)) {
            mRetryInitCounter.set(0);
            mInitDoneSignal = new CountDownLatch(1);
            mHandler.sendEmptyMessage(MESSAGE_RETRY_INIT);
            try {
                // Blocks the calling thread until retryInit, running on the main looper, counts
                // the latch down on success or after giving up.
                mInitDoneSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The count is zero after any normal wake-up, give-up included; only an interrupt can
            // leave it at 1 and skip pre-login.
            if (mInitDoneSignal.getCount() == 0) {
                //初始化成功后 进行预登录
                Log.w("MKGameSDK", "invoke preLogin");
                preLogin(context);
            }
            mInitRequesting.set(false);
        } else {
            Log.w("MKGameSDK", "正在初始化...请勿重复请求");
        }
    }

    /**
     * 预登录，预取号
     */
    private void preLogin(Context context) {
        // With a stored callback and an earlier pre-login success, skip straight to login;
        // otherwise request pre-login again.
        if(isPreLoginSuccess && mOnVerificationLoginListener != null) {
            login(context, mOnVerificationLoginListener);
            return;
        }
        // As in initJGSDK, one pre-login cycle runs at a time; an overlapping call returns without
        // waiting and without logging.
        if (!mPreLoginRequesting.getAndSet(true)) {
            mRetryPreLoginCounter.set(0);
            mPreLoginDoneSignal = new CountDownLatch(1);
            mHandler.sendEmptyMessage(MESSAGE_RETRY_PRE_LOGIN);
            try {
                mPreLoginDoneSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The count is zero on success, on codes 2016 and 2002, and on give-up, so login runs
            // in each case and queues another attempt itself if pre-login did not succeed.
            if (mPreLoginDoneSignal.getCount() == 0) {
                if(mOnVerificationLoginListener != null) {
                    login(context, mOnVerificationLoginListener);
                }
            }
            mPreLoginRequesting.set(false);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Without the app key, the handler, UI config and SDK setup are all skipped.
        if (!checkJGParams(context)) {
            return;
        }

        // Bound to the main looper so the SDK init and pre-login calls in retryInit and
        // retryPreLogin run on the UI thread.
        mHandler = new UIHandler(Looper.getMainLooper(), this);
        mConfig = new JGUiConfig();
        //设置自定义登录界面
        mConfig.setLogBtnImgPath("monkey_flat_solid_btn_selector");//设置登录按钮图片
        mConfig.setAuthBgImgPath("monkey_login_bg");//设置登录界面背景图
        mConfig.setLogoImgPath("monkey_logo");//LOGO图片
        mConfig.setBtnBgImgPath("monkey_btn_gray_selector");//其他方式一键登录按钮背景图片
        mConfig.setNumberColor("monkey_black");
        mConfig.setBtnTextColor("monkey_white");
        mConfig.setCheckedImgPath("monkey_compliance_checked");
        mConfig.setUncheckedImgPath("monkey_compliance_unchecked");

        //是否开启debug模式，正式版本发版前需要关闭debug
        JVerificationInterface.setDebugMode(false);
        initJGSDK(context);
    }

    /**
     * 验证中心是否初始化成功
     * @param context 应用上下文
     * @return true 初始化成功, false 初始化失败
     */
    @Override
    public boolean checkInitSuccess(Context context) {
        // True only once both SDK init and pre-login have succeeded.
        return JVerificationInterface.isInitSuccess() && isPreLoginSuccess;
    }

    /**
     * 当前环境是否可以使用验证
     *
     * @param context 应用上下文
     * @return true 可用, false 不可用
     */
    @Override
    public boolean checkVerifyEnable(Context context) {
        if (!checkJGParams(context)) {
            return false;
        }
        // Needs both the SDK environment check and an earlier pre-login success; otherwise the
        // base class answers false.
        if (JVerificationInterface.checkVerifyEnable(context) && isPreLoginSuccess) {
            return true;
        }
        return super.checkVerifyEnable(context);
    }

    @Override
    public int getPlatform() {
        // Same id that login writes into each VerificationResult and that the base login reports
        // through onPlatform.
        return 33;
    }

    @Override
    public void login(final Context context, final VerificationCallback callback) {
        // The base login reports the platform id to the callback before any readiness check below.
        super.login(context, callback);
        mOnVerificationLoginListener = callback;
        // Not ready: queue one attempt with a reset counter and return; its success calls login
        // again, its give-up offers other login methods.
        if (!JVerificationInterface.isInitSuccess()) {
            mRetryInitCounter.set(0);
            mHandler.sendEmptyMessage(MESSAGE_RETRY_INIT);
            return;
        }
        if (!isPreLoginSuccess) {
            mRetryPreLoginCounter.set(0);
            mHandler.sendEmptyMessage(MESSAGE_RETRY_PRE_LOGIN);
            return;
        }
        // Rebuilt on every login so the custom button's click handler holds the current callback.
        JVerifyUIConfig portraitConfig = getPortraitConfig(context, mOnVerificationLoginListener);
        if (null != portraitConfig) {
            JVerificationInterface.setCustomUIWithConfig(portraitConfig);
        }
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
        // 15 * 1000 = 15000 ms.
        settings.setTimeout(15 * 1000);//设置超时时间 单位毫秒
        // Cleared before each attempt so a button press from an earlier page does not silence this
        // attempt's cancel.
        mClickOtherLoginButton.set(false);
        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                Log.i("MKGameSDK","JGVerificationPlugin login result code:" + code + ",content:" + content + ",operator:" + operator);
                if (code == JG_FETCH_LOGIN_TOKEN_SUCCESS) {//返回成功
                    if (callback != null) {
                        AuthInfo info = new AuthInfo();
                        // On success the SDK's content string becomes the AuthInfo user id, tagged
                        // with platform 33.
                        info.setUserId(content);
                        VerificationResult result = new VerificationResult(33, info);
                        callback.onSuccess(result);
                    }
                } else if (code == JG_FETCH_LOGIN_TOKEN_CANCEL) {//用户取消
                    if (callback != null && !mClickOtherLoginButton.get()) {
                        callback.onCancel();
                    }
                } else {//登录失败
                    if (callback != null) {
                        // Every other code maps to a generic VerificationError(-1); the SDK code
                        // itself is only logged.
                        callback.onFailure(new VerificationError(-1));
                    }
                }
            }
        });
    }

    public void handleUIMessage(Message msg) {
        // Only the two retry messages are handled; any other what value is dropped.
        switch (msg.what) {
            case MESSAGE_RETRY_INIT: {
                retryInit();
            }
            break;
            case MESSAGE_RETRY_PRE_LOGIN: {
                retryPreLogin();
            }
            break;
        }
    }

    /**
     * 重新初始化
     */
    public void retryInit() {
        // initJGSDK and login reset the counter before they post, so each of those requests gets
        // its own attempt budget.
        if (mRetryInitCounter.getAndIncrement() < MAX_RETRY_COUNT) {
            Activity topActivity = GameActivityHelper.getInstance().getActivity();
            // With no foreground activity no SDK call is made; the attempt counts as failed and is
            // retried, so the give-up branch still releases the latch.
            if(topActivity != null) {
                // Initialises with a 5 * 1000 ms timeout against the current foreground activity,
                // which is also the context later used to resume login.
                JVerificationInterface.init(topActivity, 5 * 1000, new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        Log.i("MKGameSDK", "JGVerificationPlugin init result code:" + code + ",msg:" + result);
                        if (code != JG_INIT_SUCCESS) {//初始化失败时重新初始化
                            Log.e("MKGameSDK", "极光一键登录初始化失败,正在重试....");
                            // A failed init is retried 200 ms later; the counter check above then
                            // chooses between another try and give-up.
                            mHandler.sendEmptyMessageDelayed(MESSAGE_RETRY_INIT, 200);
                        } else {//初始化成功
                            mInitDoneSignal.countDown();
                            // A login that queued this attempt resumes here; initJGSDK resumes its own.
                            if (!mInitRequesting.get() && mOnVerificationLoginListener != null) {
                                login(topActivity, mOnVerificationLoginListener);
                            }
                        }
                    }
                });
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_RETRY_INIT, 200);
            }
        } else {//已达到最大重试次数
            // Release the waiting initJGSDK even on give-up, and switch the stored callback to
            // other login methods.
            mInitDoneSignal.countDown();
            if(mOnVerificationLoginListener != null) {
                mOnVerificationLoginListener.useOtherLogin();
            }
        }
    }

    /**
     * 重新预登录
     */
    private void retryPreLogin() {
        // Same attempt budget as retryInit, reset by preLogin and login before they post.
        if (mRetryPreLoginCounter.getAndIncrement() < MAX_RETRY_COUNT) {
            Activity topActivity = GameActivityHelper.getInstance().getActivity();
            if(topActivity != null) {
                JVerificationInterface.preLogin(topActivity, 5 * 1000, new PreLoginListener() {
                    @Override
                    public void onResult(int code, String msg, String operator, String jgExtra) {
                        Log.i("MKGameSDK", String.format(Locale.getDefault(), "JGVerificationPlugin preLogin result code:%d,msg=%s,%s,%s", code, msg, operator, jgExtra));
                        // 7000 succeeds; 2016 and 2002 stop without retry and without
                        // useOtherLogin; any other code is retried after 200 ms.
                        if (code == JG_PRE_LOGIN_SUCCESS) {
                            isPreLoginSuccess = true;
                            mPreLoginDoneSignal.countDown();
                            // A login that queued this attempt resumes here; preLogin resumes its own.
                            if (!mPreLoginRequesting.get() && mOnVerificationLoginListener != null) {
                                login(topActivity, mOnVerificationLoginListener);
                            }
                        } else if (code == JG_PRE_LOGIN_NETWORK_NOT_SUPPORT) {
                            isPreLoginSuccess = false;
                            mPreLoginDoneSignal.countDown();
                            Log.w("MKGameSDK", "当前网络极光不支持！");
                        } else if (code == JG_INIT_CONFIG_NULL) {
                            isPreLoginSuccess = false;
                            mPreLoginDoneSignal.countDown();
                            Log.e("MKGameSDK", "极光参数有误，请检查！");
                        } else {
                            Log.e("MKGameSDK", "极光预取号失败,重试....");
                            mHandler.sendEmptyMessageDelayed(MESSAGE_RETRY_PRE_LOGIN, 200);
                        }
                    }
                });
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_RETRY_PRE_LOGIN, 200);
            }
        } else {//已达到最大重试次数
            // Give-up releases preLogin's wait and sends the stored callback to other login
            // methods; isPreLoginSuccess is left unchanged.
            mPreLoginDoneSignal.countDown();
            if(mOnVerificationLoginListener != null) {
                mOnVerificationLoginListener.useOtherLogin();
            }
        }
    }

    private static class UIHandler extends Handler {
        /**
         * Weak reference so pending messages do not keep the plugin alive; once it is collected,
         * handleMessage drops them.
         */
        private WeakReference<JGVerificationPlugin> pluginRef;

        public UIHandler(Looper looper, JGVerificationPlugin plugin) {
            super(looper);
            pluginRef = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(Message msg) {
            JGVerificationPlugin plugin = pluginRef.get();
            if (plugin != null) {
                plugin.handleUIMessage(msg);
            }
        }
    }
}
