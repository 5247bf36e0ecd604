/*
 * Sends a logout request to the server and logs whether it succeeded. logout builds the request
 * from the logout URL and token-carrying parameters, then passes it to the shared HTTP client
 * along with a result callback. The instance is a holder-class singleton created on the first
 * getInstance call.
 */
package com.mk.game.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mk.game.callback.CallbackRequest;
import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.CommonOkHttpClient;
import com.mk.game.lib.network.request.RequestFactory;
import com.mk.game.lib.network.request.RequestParams;
import com.mk.game.sdk.network.NetworkAPI;

import java.lang.ref.WeakReference;

import okhttp3.Request;

public class LoginHelper {
    private static class LoginHelperHolder {
        private static final LoginHelper instance = new LoginHelper();
    }

    private LoginHelper() {

    }

    public static LoginHelper getInstance() {
        return LoginHelperHolder.instance;
    }

    /**
     * Handler bound to the looper of the thread that creates the LoginHelper, holding the helper
     * only weakly; handleMessage acts on no message.
     */
    private static class UIHandler extends Handler {
        private WeakReference<LoginHelper> helperRef = null;

        public UIHandler(LoginHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        public void handleMessage(Message msg) {
            LoginHelper helper = helperRef.get();
            if (null == helper) {
                return;
            }
        }

    }

    UIHandler uiHandler = new UIHandler(this);

    /**
     * Returns once the request is handed to CommonOkHttpClient; success and failure later reach
     * only the log.
     */
    public void logout(final Activity activity) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object responseObj, Bundle tag) {
                Log.w("MKGameSDK", "logout success");
            }

            @Override
            public void onFailure(Object reasonObj, Bundle tag) {
                Log.w("MKGameSDK", "logout failure");
            }
        };
        final String url = NetworkAPI.getUrl(NetworkAPI.Action.LOGOUT);
        RequestParams logoutParams = new RequestParams(null);
        // The token is added before the request is built, so it is carried in the request headers.
        NetworkAPI.addToken(logoutParams);
        Request request = RequestFactory.createRequest(url, null, logoutParams);
        Bundle tag = new Bundle();
        CallbackRequest callbackRequest = new CallbackRequest(tag, resultCallback);
        CommonOkHttpClient.sendRequest(request, callbackRequest);
    }
}
