// Stand-in for the JVerification (JiGuang one-tap login) SDK entry point
// cn.jiguang.verifysdk.api.JVerificationInterface. It answers "unavailable" (init 8004, preLogin
// 7001, loginAuth 3001) unless a test has set a login token with setLoginToken; then init and
// preLogin succeed (8000, 7000) and loginAuth hands that token over with code 6000.
// Answers are posted to the main looper, as SDK callbacks arrive later than the call.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class JVerificationInterface {
    private static final String TAG = "JVerification";
    private static final String OPERATOR = "CM";

    private static volatile String loginToken;
    private static volatile boolean initSuccess;

    private JVerificationInterface() {
    }

    /**
     * Used only by tests: a non-null token makes one-tap login available and returns it.
     */
    public static void setLoginToken(String token) {
        loginToken = token;
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return loginToken != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        Log.i(TAG, "setCustomUIWithConfig " + config);
    }

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        final boolean available = loginToken != null;
        initSuccess = available;
        Log.i(TAG, "init timeout=" + timeout + " -> " + (available ? "ok" : "unavailable"));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(available ? 8000 : 8004, available ? "init success" : "init failed");
            }
        });
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean available = loginToken != null;
        Log.i(TAG, "preLogin timeout=" + timeout + " -> " + (available ? "ok" : "unavailable"));
        post(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    listener.onResult(7000, "preLogin success", OPERATOR, null);
                } else {
                    listener.onResult(7001, "preLogin failed", null, null);
                }
            }
        });
    }

    /**
     * Unlike the real SDK, this opens no authorization page; settings and context serve only the
     * log line.
     */
    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final String token = loginToken;
        Log.i(TAG, "loginAuth " + settings + " -> " + (token != null ? "token" : "unavailable"));
        post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    listener.onResult(6000, token, OPERATOR);
                } else {
                    listener.onResult(3001, "not init", null);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
