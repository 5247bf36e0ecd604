/*
 * Gives the floater's account features their network calls: bind, verify and unbind a phone
 * number, change the password, and request a dynamic captcha. Each method hands its parameters to
 * the matching NetworkAPI call and forwards only results of the expected type. Any other success
 * or failure object is dropped, and the caller's callback then never fires. The methods share no
 * state and need no set call order.
 */
package com.mk.game.sdk.business.floater.model;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.model.BaseModel;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.ChangePasswordParams;
import com.mk.game.params.PhoneParams;
import com.mk.game.sdk.business.floater.contract.MKFloaterContract;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.CommonResponse;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;

/**
 * Each method wraps a NetworkAPI call and narrows the untyped ResultCallback to the typed
 * RequestCallback.
 */
public class MKFloaterModel extends BaseModel implements MKFloaterContract.Model {

    /**
     * Binds a phone number with PhoneParams; success arrives as a CommonResponse.
     */
    @Override
    public void bindPhoneNumber(Context context, PhoneParams phoneParams, final RequestCallback<CommonResponse>
            callback) {
        NetworkAPI.bindPhone(context, phoneParams, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                // A failure object of any other type is dropped here, so the caller's callback is
                // never told of it.
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                // The Bundle is passed through unchanged in both directions.
                if (o instanceof CommonResponse) {
                    callback.onSuccess((CommonResponse) o, bundle);
                }
            }
        });
    }

    /**
     * Changes the password with ChangePasswordParams; it follows the same forwarding rules as the
     * phone methods.
     */
    @Override
    public void modifyPassword(Context context, ChangePasswordParams params, final RequestCallback<CommonResponse>
            callback) {
        NetworkAPI.modifyPassword(context, params, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                if (o instanceof CommonResponse) {
                    callback.onSuccess((CommonResponse) o, bundle);
                }
            }
        });
    }

    /**
     * The only method whose success type is DynamicCaptchaResponse rather than CommonResponse; it
     * takes an ActionEvent instead of PhoneParams.
     */
    @Override
    public void requestDynamicCaptcha(Context context, ActionEvent actionEvent,
                                      final RequestCallback<DynamicCaptchaResponse> callback) {
        NetworkAPI.requestDynamicCaptcha(context, actionEvent, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                // A CommonResponse arriving here would not match and would be dropped.
                if (o instanceof DynamicCaptchaResponse) {
                    callback.onSuccess((DynamicCaptchaResponse) o, bundle);
                }
            }
        });
    }

    /**
     * Unbinds a phone number through NetworkAPI.unbindPhone; the types match bindPhoneNumber.
     */
    @Override
    public void unbindPhoneNumber(Context context, PhoneParams phoneParams, final RequestCallback<CommonResponse>
            callback) {
        NetworkAPI.unbindPhone(context, phoneParams, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                if (o instanceof CommonResponse) {
                    callback.onSuccess((CommonResponse) o, bundle);
                }
            }
        });
    }

    /**
     * Verifies a phone number through NetworkAPI.verifyPhone, with the same PhoneParams input and
     * CommonResponse result as binding.
     */
    @Override
    public void verifyPhoneNumber(Context context, PhoneParams phoneParams, final RequestCallback<CommonResponse>
            callback) {
        NetworkAPI.verifyPhone(context, phoneParams, new ResultCallback() {
            @Override
            public void onFailure(Object o, Bundle bundle) {
                if (o instanceof OkHttpException) {
                    OkHttpException ex = (OkHttpException) o;
                    callback.onFailure(ex, bundle);
                }
            }

            @Override
            public void onSuccess(Object o, Bundle bundle) {
                if (o instanceof CommonResponse) {
                    callback.onSuccess((CommonResponse) o, bundle);
                }
            }
        });
    }
}
