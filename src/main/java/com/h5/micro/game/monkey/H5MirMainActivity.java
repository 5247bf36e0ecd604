/*
 * Hosts an H5 game in a full-screen X5 web view, gated behind the union SDK's init and login.
 * onCreate builds the views and registers the screen receiver, then starts SDK init and binds the
 * game service; the service binding registers this activity as the X5InitCallback. SDK init
 * success creates the web view and schedules a delayed login. The login-success event stores the
 * game URL and loads it through startGameUrl. mAutoLoad defers that load until x5initSuccess when
 * no web view exists yet. Most lifecycle, result, permission and key callbacks are forwarded to
 * the SDK singleton. Logout from the page, and SDK logout, lead back to reLogin.
 */
package com.h5.micro.game.monkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h5.micro.game.monkey.service.H5GameService;
import com.h5.micro.game.monkey.service.H5GameServiceManager;
import com.h5.micro.game.monkey.service.X5InitCallback;
import com.h5.micro.game.monkey.utils.ButtonUtil;
import com.h5.micro.game.monkey.utils.PackageUtil;
import com.h5.micro.game.monkey.utils.SharePreferencesUtil;
import com.h5.micro.game.monkey.utils.notch.NotchTools;
import com.h5.micro.game.monkey.utils.notch.core.NotchProperty;
import com.h5.micro.game.monkey.utils.notch.core.OnNotchCallBack;
import com.h5.micro.game.monkey.webview.H5GameWebView;
import com.h5.micro.game.monkey.webview.H5WebViewClient;
import com.h5.micro.game.monkey.webview.IWebOutInterface;
import com.mk.game.union.sdk.api.MKUnionSDK;
import com.mk.game.union.sdk.bean.info.AccountEventResultInfo;
import com.mk.game.union.sdk.common.base.exception.MKUnionSDKParametersException;
import com.mk.game.union.sdk.listener.AccountCallBackListener;
import com.mk.game.union.sdk.listener.ExitCallBackListener;
import com.mk.game.union.sdk.listener.InitCallBackListener;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class H5MirMainActivity extends Activity implements X5InitCallback {
    public static final String TAG = "H5MirMainActivity";
    /**
     * 登录延迟时间
     */
    private final static int LOGIN_DELAY_MILLIS = 1000;
    /**
     * Container that the game web view is added to and removed from; it is looked up in initView.
     */
    private RelativeLayout mRlRootView;
    private H5GameWebView mH5GameWebView;
    private IntentFilter mIntentFilter;
    private ImageView mIvBg;
    private Handler mHandler;
    private Button mBtnLogin;
    private LinearLayout mLlLoading;
    private LinearLayout mLlProgress;
    private TextView mTvGameTips;
    private ProgressBar mProgress;
    /**
     * Set from the SDK user info on login success and loaded by realStartGameUrl;
     * handleGameUrlFailure resets it to an empty string.
     */
    private String mGameUrl;
    /**
     * Set when a login succeeds but no web view exists and the first-launch check blocks creating
     * one; x5initSuccess then starts the load, and realStartGameUrl clears it.
     */
    private boolean mAutoLoad = false;
    /**
     * Set by screenOff and cleared in onResume, so the web view is resumed only after it was
     * paused by a screen-off broadcast.
     */
    private boolean mLocked = false;
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * SharePreferencesUtil key that reads true until realStartGameUrl first stores false.
     */
    private static final String FIRST_IN = "MIR_FIRST_IN";
    /**
     * Makes the status bar translucent only on screens without a notch; notched screens keep
     * whatever fullScreenUseStatus applied.
     */
    private OnNotchCallBack mOnNotchCallBack = new OnNotchCallBack() {
        @Override
        public void onNotchPropertyCallback(NotchProperty notchProperty) {
            Log.e(TAG, "isNotch = " + notchProperty.isNotch());
            if (!notchProperty.isNotch()) {
                NotchTools.getFullScreenTools().translucentStatusBar(H5MirMainActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so the delayed hide of the loading view and the delayed login
        // both run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The full-screen setup runs again in onWindowFocusChanged each time focus returns.
        NotchTools.getFullScreenTools().fullScreenUseStatus(this, mOnNotchCallBack);
        // initView must run before initListener, because initListener uses mBtnLogin, which
        // initView finds.
        initView();
        initListener();
        MKUnionSDK.getInstance().onCreate(this, savedInstanceState);
        // 初始化SDK
        this.initSDK();
        this.initX5();
    }

    /**
     * The binder is only available once the service binds, so the callback is registered inside
     * onBind rather than right after init.
     */
    private void initX5() {
        H5GameServiceManager.init(this, new H5GameService.BinderCallback() {
            @Override
            public void onBind() {
                H5GameServiceManager.getH5gameBinder().setX5InitCallback(H5MirMainActivity.this);
            }
        });
    }

    private void initView() {
        // Layout and view ids are resolved by name at runtime; getIdentifier returns 0 for a
        // missing name, and findViewById then yields null.
        setContentView(this.getResources().getIdentifier("mir_monkey_activity_main", "layout", this.getPackageName()));
        this.mRlRootView = findViewById(this.getResources().getIdentifier("mir_monkey_rl_root_view", "id", this.getPackageName()));
        this.mIvBg = findViewById(this.getResources().getIdentifier("mir_monkey_img_bg", "id", this.getPackageName()));
        this.mLlProgress = findViewById(this.getResources().getIdentifier("mir_monkey_ll_progress", "id", this.getPackageName()));
        this.mTvGameTips = findViewById(this.getResources().getIdentifier("mir_monkey_game_tips", "id", this.getPackageName()));
        this.mProgress = findViewById(this.getResources().getIdentifier("mir_monkey_progress", "id", this.getPackageName()));
        this.mBtnLogin = findViewById(this.getResources().getIdentifier("mir_monkey_btn_login", "id", this.getPackageName()));
        this.mLlLoading = findViewById(this.getResources().getIdentifier("mir_monkey_ll_loading", "id", this.getPackageName()));
        // The web view is created last; initWebView does nothing here unless the X5 flag is
        // already true.
        this.displayLoadingView(true);
        this.showGameBg();
        this.initWebView();
    }

    private void showGameBg() {
        // Posted to the UI thread because reLogin and initView both reuse it. The asset stream is
        // opened on every call and closed by try-with-resources.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvBg.setVisibility(View.VISIBLE);
                try (InputStream bgStream = getAssets().open("mir_monkey_game_bg.png")) {
                    mIvBg.setImageDrawable(Drawable.createFromStream(bgStream, null));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Showing is immediate. Hiding is posted 500 ms later on mHandler, so a hide requested right
     * after init success still leaves the panel visible for half a second.
     */
    private void displayLoadingView(boolean isShow) {
        if (isShow) {
            this.mLlLoading.setVisibility(View.VISIBLE);
        } else {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLlLoading.setVisibility(View.INVISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Guarded by the application-wide X5 flag. When it is false, the field stays null and the
     * later callers retry through x5initSuccess or startGameUrl.
     */
    private void initWebView() {
        if (!H5MirApplication.x5InitSuccess) {
            return;
        }
        this.mH5GameWebView = new H5GameWebView(this);
        this.mRlRootView.addView(this.mH5GameWebView);
        // Logout requested by the page goes to the SDK. Its logout-success event 1006 then calls
        // reLogin.
        this.mH5GameWebView.setWebOutInterface(new IWebOutInterface() {
            @Override
            public void innerLogout() {
                // 网页登出
                try {
                    MKUnionSDK.getInstance().logout(H5MirMainActivity.this);
                } catch (MKUnionSDKParametersException e) {
                    e.printStackTrace();
                }
            }
        });
        this.mH5GameWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Log.d(TAG, "game url load progress " + newProgress);
                updateProgress(newProgress);
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks the console message as handled after logging it.
                if (consoleMessage != null) {
                    Log.d(TAG, "onConsoleMessage " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                } else {
                    Log.d(TAG, "onConsoleMessage null");
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                showToast(message);
                jsResult.confirm();
                return true;
            }
        });

        this.mH5GameWebView.setWebViewClient(new H5WebViewClient(this) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The progress panel is shown for each page start and hidden again in
                // onPageFinished.
                H5MirMainActivity.this.mLlProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // realStartGameUrl keeps the web view invisible while loading. Only here is it
                // made visible, once the page has finished.
                webView.setVisibility(View.VISIBLE);
                mLlProgress.setVisibility(View.INVISIBLE);
                Log.d(TAG, "game url load progress onPageFinished");
            }
        });
        // 此行代码可实现透明背景效果
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    /**
     * The percent sign is passed as an argument so the format string needs no escaped percent. For
     * example, progress 42 renders as 游戏资源加载(42%).
     */
    private void updateProgress(final int progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(progress);
                mTvGameTips.setText(String.format(Locale.getDefault(), "游戏资源加载(%d%s)", progress, "%"));
            }
        });
    }

    private void initListener() {
        //注册屏幕广播监听器 start
        this.mScreenReceiver = new ScreenBroadcastReceiver();
        this.mIntentFilter = new IntentFilter();
        // 亮屏
        this.mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // 锁屏
        this.mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered once per onCreate and paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.mScreenReceiver, this.mIntentFilter);
        //注册屏幕广播监听器 end
        this.mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks reported as a fast double click for this button id are dropped before
                // login is reached.
                if (ButtonUtil.isFastDoubleClick(mBtnLogin.getId())) {
                    return;
                }
                login();
            }
        });

    }

    private void unRegisterListener() {
        //注销屏幕广播监听器 start
        this.unregisterReceiver(this.mScreenReceiver);
        //注销屏幕广播监听器 end
    }

    private void screenOn() {
        Log.d(TAG, "screenOn");
    }

    private void screenOff() {
        Log.d(TAG, "screenOff");
        mLocked = true;
        if (this.mH5GameWebView != null) {
            // Pauses the web view only on screen off; activity onPause does not pause it.
            this.mH5GameWebView.onPause();
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
                screenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                screenOff();
            }
        }
    }

    /**
     * Posted to the UI thread because it changes views. It hides the game, restores the background
     * and the login button, then requests a login through the same throttle as the button.
     */
    private void reLogin() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "reLogin");
                mH5GameWebView.setVisibility(View.INVISIBLE);
                showGameBg();
                mBtnLogin.setVisibility(View.VISIBLE);
                login();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "hasFocus = " + hasFocus);
        if (hasFocus) {
            // Re-applies full screen each time the window regains focus.
            NotchTools.getFullScreenTools().fullScreenUseStatus(this, mOnNotchCallBack);
        }
    }

    private void initSDK() {
        try {
            // The account listener handles event types 1000, 1001, 1002 and 1006. Any other type
            // is only logged.
            MKUnionSDK.getInstance().init(this, new AccountCallBackListener() {
                @Override
                public void onAccountEventCallBack(AccountEventResultInfo info) {
                    Log.d(TAG, "login result info:" + info.toString());
                    switch (info.getEventType()) {
                        case 1000:
                            // 登录成功
                            mGameUrl = info.getUserInfo().getGameUrl();
                            startGameUrl();
                            break;
                        case 1001:
                            // 登录失败
                            handleGameUrlFailure("登录失败：" + info.getMessage(), true, false);
                            mBtnLogin.setVisibility(View.VISIBLE);
                            break;
                        case 1002:
                            Log.w(TAG, "登录取消");
                            mBtnLogin.setVisibility(View.VISIBLE);
                            break;
                        case 1006:
                            // 注销成功，重新登录
                            reLogin();
                            break;
                    }
                }
            }, new InitCallBackListener() {
                @Override
                public void onSuccess() {
                    //初始化成功
                    H5MirApplication.x5InitSuccess = true;
                    x5initSuccess();
                    displayLoadingView(false);
                    login();
                    Log.d(TAG, "初始化成功");
                }

                @Override
                public void onFailure(int code, String msg) {
                    //初始化失败
                    displayLoadingView(false);
                    Log.e(TAG, "init failure msg:" + msg + "[" + code + "]");
                    // Init failure shows the blocking error dialog instead of a toast. Its retry
                    // button calls initSDK again.
                    handleGameUrlFailure("初始化失败 = " + msg, false, true);
                }
            });
        } catch (MKUnionSDKParametersException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the button, from init success, from reLogin and from the error dialog. It
     * returns without scheduling when ButtonUtil.isFastLogin(4000) is true. After the delay, the
     * login call is made only if the SDK reports init success.
     */
    private void login() {
        if (ButtonUtil.isFastLogin(4000)) {
            return;
        }
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MKUnionSDK.getInstance().isInitSuccess()) {
                        MKUnionSDK.getInstance().login(H5MirMainActivity.this);
                    }
                } catch (MKUnionSDKParametersException e) {
                    e.printStackTrace();
                }
            }
        }, LOGIN_DELAY_MILLIS); //初始化完成,延迟1秒显示
    }

    private void handleGameUrlFailure(String msg, boolean showToast, boolean showDialog) {
        Log.e(TAG, "msg = " + msg);
        if (showToast) {
            this.showToast(msg);
        }
        // Clearing the URL prevents a stale URL from being loaded after a failure.
        this.mGameUrl = "";
        if (showDialog) {
            this.errorDialog(msg);
        }
    }

    private void errorDialog(String msg) {
        // With DEBUG false, the device-default light theme is used.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, BuildConfig.DEBUG ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        // The dialog cannot be cancelled, so the user must pick quit or retry.
        builder.setCancelable(false);
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }).setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Retry re-runs login if the SDK is initialised; otherwise it repeats the whole
                // SDK init.
                if (MKUnionSDK.getInstance().isInitSuccess()) {
                    reLogin();
                } else {
                    initSDK();
                }
            }
        }).create().show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void exit() {
        try {
            // The SDK decides whether it shows its own exit dialog. onNotExitDialog is the path
            // where this activity builds one itself.
            MKUnionSDK.getInstance().exit(this, new ExitCallBackListener() {
                @Override
                public void onExitDialogSuccess() {
                    //退出游戏，用户调用
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onExitDialogCancel() {
                    //退出游戏，用户取消
                }

                @Override
                public void onNotExitDialog() {
                    //没有退出游戏框，需要游戏自己实现退出游戏框
                    AlertDialog.Builder dialog = new AlertDialog.Builder(H5MirMainActivity.this);
                    dialog.setTitle("退出游戏");
                    dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
                    dialog.setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the listener's own empty cancel handler before dismissing, so
                            // the game simply resumes.
                            onExitDialogCancel();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } catch (MKUnionSDKParametersException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void x5initSuccess() {
        // Runs only while no web view exists, so repeated callbacks from the service and from SDK
        // init do not create a second one.
        if (this.mH5GameWebView == null) {
            this.initWebView();
            IX5WebViewExtension x5WebViewExtension = mH5GameWebView.getX5WebViewExtension();
            Log.w(TAG, "x5初始化 x5WebViewExtension 是否x5内核" + (x5WebViewExtension != null));
            // Loads a URL whose start was deferred by startGameUrl.
            if (this.mAutoLoad) {
                this.startGameUrl();
            }
        }
    }

    private void startGameUrl() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnLogin.setVisibility(View.GONE);
            }
        });
        // Either loads now, creates the web view and loads, or defers. It defers only on first
        // launch when allowUseSystemWebView returns false, by setting mAutoLoad.
        if (mH5GameWebView != null) {
            realStartGameUrl();
        } else {
            if (!SharePreferencesUtil.getBoolean(FIRST_IN, true) || allowUseSystemWebView()) {
                initWebView();
                realStartGameUrl();
            } else {
                mAutoLoad = true;
            }

        }
    }

    private void realStartGameUrl() {
        // Clears the first-launch flag before loading, so later logins create the web view
        // directly.
        SharePreferencesUtil.putBoolean(FIRST_IN, false);
        mH5GameWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The web view stays hidden while loading, behind the background image, until
        // onPageFinished shows it.
        mH5GameWebView.setVisibility(View.INVISIBLE);
        mH5GameWebView.loadUrl(mGameUrl);
        mAutoLoad = false;
    }

    /**
     * Both branches return true; the simulator check only changes the log line.
     */
    private boolean allowUseSystemWebView() {
        if (PackageUtil.isYeShenSimulator(this)) {
            Log.w(TAG, "allowUseSystemWebView is yeshen");
            return true;
        }
        Log.d(TAG, "allowUseSystemWebView");
        return true;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK receives the base context before any other callback, since attachBaseContext
        // runs ahead of onCreate.
        MKUnionSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MKUnionSDK.getInstance().onAttachedToWindow(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MKUnionSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MKUnionSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MKUnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MKUnionSDK.getInstance().onResume(this);
        // Resumes the web view only after a screen-off pause, and clears mLocked so the next
        // resume does nothing extra.
        if (this.mH5GameWebView != null && mLocked) {
            mLocked = false;
            this.mH5GameWebView.onResume();
            Log.d(TAG, "onResume");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MKUnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MKUnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MKUnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MKUnionSDK.getInstance().onDestroy(this);
        // The view is removed from the root before destroy, and the field is nulled so later
        // checks see no web view.
        if (this.mH5GameWebView != null) {
            this.mRlRootView.removeView(this.mH5GameWebView);
            this.mH5GameWebView.destroy();
            this.mH5GameWebView = null;
        }
        // Unregisters the receiver registered in initListener, then System.exit ends the process.
        this.unRegisterListener();
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MKUnionSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MKUnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MKUnionSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MKUnionSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK gets the key first, and any key it consumes stops here.
        if (MKUnionSDK.getInstance().onKeyDown(this, keyCode, event)) {
            return true;
        }
        // Back key down opens the exit flow. Returning true without calling super keeps the
        // default back handling from starting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the SDK is notified.
        super.onBackPressed();
        MKUnionSDK.getInstance().onBackPressed(this);
    }
}
