/*
 * Adapts each NetworkAPI account call to the typed RequestCallback used by the login view model.
 * Each method passes its Context and request straight to NetworkAPI along with a new anonymous
 * ResultCallback, and that adapter narrows the Object it receives before forwarding it. Five login
 * paths (JG, password, phone, WeChat, token) share InternalLoginResponse as their success type,
 * while the captcha request expects DynamicCaptchaResponse. The model keeps no fields, and each
 * call's only state is the caller's callback captured by its adapter, so separate calls share
 * nothing.
 */
package com.mk.game.sdk.business.account.model;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.model.BaseModel;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.sdk.business.account.contract.MKLoginContract;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;
import com.mk.game.sdk.network.response.InternalLoginResponse;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.JgLoginRequest;
import com.mk.game.params.PasswordLoginRequest;
import com.mk.game.params.PhoneLoginRequest;
import com.mk.game.params.TokenLoginRequest;
import com.mk.game.params.WxLoginRequest;

/**
 * Adapts the untyped ResultCallback from NetworkAPI to a typed RequestCallback. Every method
 * follows the same rule: a result reaches the caller only if it has the expected type, and the
 * Bundle is passed on as the same reference.
 */
public class MKLoginModel extends BaseModel implements MKLoginContract.Model {

    @Override
    public void loginByJG(Context context, JgLoginRequest jgLoginRequest, RequestCallback<InternalLoginResponse> callback) {
        // The adapter is created per call and captures the caller's callback, which is effectively
        // final, so NetworkAPI can answer later without any field in this class holding it.
        NetworkAPI.loginByJiGuang(context, jgLoginRequest, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                // A null reason also fails instanceof. When NetworkAPI reports failure with null
                // or with any object that is not an OkHttpException, the caller gets no callback
                // at all for this request.
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                // The same holds for success: a null or differently typed response produces
                // neither onSuccess nor onFailure, so the caller hears nothing back.
                if (responseObject instanceof InternalLoginResponse) {
                    InternalLoginResponse response = (InternalLoginResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });

    }


    @Override
    public void loginByPassword(Context context, PasswordLoginRequest passwordLoginRequest, RequestCallback<InternalLoginResponse> callback) {
        // Same adapter as loginByJG; only the NetworkAPI entry point and the request type differ.
        // A change to the forwarding rule has to be repeated in all six methods of this class.
        NetworkAPI.loginByPassword(context, passwordLoginRequest, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                if (responseObject instanceof InternalLoginResponse) {
                    InternalLoginResponse response = (InternalLoginResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });
    }

    @Override
    public void loginByPhone(Context context, PhoneLoginRequest phoneLoginRequest, RequestCallback<InternalLoginResponse> callback) {
        // The PhoneLoginRequest is handed over as given; this class neither reads nor checks the
        // phone number or captcha inside it.
        NetworkAPI.loginByPhone(context, phoneLoginRequest, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                if (responseObject instanceof InternalLoginResponse) {
                    InternalLoginResponse response = (InternalLoginResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });
    }

    @Override
    public void loginByWx(Context context, WxLoginRequest wxLoginRequest, RequestCallback<InternalLoginResponse> callback) {
        // The model method forwards to NetworkAPI.loginByWechat. The success check still expects
        // InternalLoginResponse, as on every login path.
        NetworkAPI.loginByWechat(context, wxLoginRequest, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                if (responseObject instanceof InternalLoginResponse) {
                    InternalLoginResponse response = (InternalLoginResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });
    }

      @Override
      public void loginByToken(Context context, TokenLoginRequest tokenLoginRequest, RequestCallback<InternalLoginResponse> callback) {
        // The token request carries whatever account and token the view model placed in it. Result
        // types and filtering match the other login paths.
        NetworkAPI.loginByToken(context, tokenLoginRequest, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                if (responseObject instanceof InternalLoginResponse) {
                    InternalLoginResponse response = (InternalLoginResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });
    }

     @Override
     public void requestDynamicCaptcha(Context context, ActionEvent actionEvent, RequestCallback<DynamicCaptchaResponse> callback) {
        // The captcha success check expects DynamicCaptchaResponse, so a login-type response
        // arriving here would be dropped. Failures follow the same OkHttpException rule as the
        // logins.
        NetworkAPI.requestDynamicCaptcha(context, actionEvent, new ResultCallback() {
            @Override
            public void onFailure(final Object reasonObject, final Bundle dataBundle) {
                if (reasonObject instanceof OkHttpException) {
                    OkHttpException exception = (OkHttpException) reasonObject;
                    callback.onFailure(exception, dataBundle);
                }
            }

            @Override
            public void onSuccess(final Object responseObject, final Bundle dataBundle) {
                if (responseObject instanceof DynamicCaptchaResponse) {
                    DynamicCaptchaResponse response = (DynamicCaptchaResponse) responseObject;
                    callback.onSuccess(response, dataBundle);
                }
            }
        });
    }
}
