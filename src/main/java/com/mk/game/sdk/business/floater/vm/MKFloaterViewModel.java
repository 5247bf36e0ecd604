/*
 * Sends the floater's password and phone requests to the model and turns each callback into
 * LiveData events that the UI observes. Each public method calls one model method with an
 * anonymous RequestCallback, which posts to tipMessage, to the matching result field, or to a
 * captcha countdown. Results are encoded by value: accountPasswordResult carries the new password
 * or an empty string, unbindPhoneResult carries the phone number or null, and bindPhoneResult and
 * verifyPhoneResult carry true or false. requestCaptcha reads an action code from the callback's
 * Bundle to pick which of three countdowns to start.
 */
package com.mk.game.sdk.business.floater.vm;

import android.content.Context;
import android.os.Bundle;

import com.mk.game.base.BaseModelPresenter;
import com.mk.game.network.callback.RequestCallback;
import com.mk.game.lib.core.mvvm.observer.MutableLiveData;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.ChangePasswordParams;
import com.mk.game.params.PhoneParams;
import com.mk.game.sdk.business.floater.model.MKFloaterModel;
import com.mk.game.sdk.network.response.CommonResponse;
import com.mk.game.sdk.network.response.DynamicCaptchaResponse;

/**
 * Holds the floater's account and phone actions. Every request posts to showLoading first, and
 * both the success and the failure path post null to hideLoading, so each request sends one
 * follow-up event on either outcome.
 */
public class MKFloaterViewModel extends BaseModelPresenter<MKFloaterModel> {
    /**
     * Receives the new password on success and "" on failure, so an observer tells the outcomes
     * apart by emptiness, not by null.
     */
    public MutableLiveData<String> accountPasswordResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> bindPhoneResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> verifyPhoneResult = new MutableLiveData<>();
    /**
     * Receives the unbound phone number on success and null on failure.
     */
    public MutableLiveData<String> unbindPhoneResult = new MutableLiveData<>();

    /**
     * Each countdown field receives 60 when a captcha is sent; requestCaptcha picks which one from
     * the action in the callback bundle, so bind, unbind and other screens can each run their own
     * timer.
     */
    public MutableLiveData<Integer> captchaCountdown = new MutableLiveData<>();
    public MutableLiveData<Integer> captchaCountdownBind = new MutableLiveData<>();
    public MutableLiveData<Integer> captchaCountdownUnbind = new MutableLiveData<>();

    /**
     * 修改密码
     */
    public void changePassword(Context context, final ChangePasswordParams params) {
        showLoading.dispatchChanged(null);
        this.model.modifyPassword(context, params, new RequestCallback<CommonResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged((String) exception.getMsg());
                // The failure marker here is an empty string, whereas unbindPhone uses null for
                // the same purpose.
                accountPasswordResult.dispatchChanged("");
            }

            @Override
            public void onSuccess(CommonResponse response, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged("修改成功，请重新登录");
                // params is final so the callback can read the new password after the request
                // completes; the value posted is what the caller sent, not anything from the
                // response.
                accountPasswordResult.dispatchChanged(params.getNewPassword());
            }
        });
    }

    /**
     * 解绑手机号
     */
    public void unbindPhone(Context context, final PhoneParams params) {
        showLoading.dispatchChanged(null);
        model.unbindPhoneNumber(context, params, new RequestCallback<CommonResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                // Here the result is posted before the tip message, the reverse of
                // changePassword's order.
                unbindPhoneResult.dispatchChanged(null);
                tipMessage.dispatchChanged((String) exception.getMsg());
            }

            @Override
            public void onSuccess(CommonResponse response, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged("更换手机成功");
                unbindPhoneResult.dispatchChanged(params.getPhoneNum());
            }
        });
    }

    /**
     * 校验手机号
     */
    public void verifyPhone(Context context, final PhoneParams params) {
        showLoading.dispatchChanged(null);
        this.model.verifyPhoneNumber(context, params, new RequestCallback<CommonResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged((String) exception.getMsg());
                // Only failure posts a tip here; success posts true with no message.
                verifyPhoneResult.dispatchChanged(false);
            }

            @Override
            public void onSuccess(CommonResponse response, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                verifyPhoneResult.dispatchChanged(true);
            }
        });
    }

    /**
     * 请求验证码
     */
    public void requestCaptcha(Context context, final ActionEvent eventParams) {
        showLoading.dispatchChanged(null);
        model.requestDynamicCaptcha(context, eventParams, new RequestCallback<DynamicCaptchaResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                // A failed captcha request starts no countdown, so the send button's timer stays
                // idle.
                tipMessage.dispatchChanged((String) exception.getMsg());
            }

            @Override
            public void onSuccess(DynamicCaptchaResponse response, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged("验证码已发送，请查收");
                // With no bundle the action code can't be read, so the general countdown is used.
                if (bundle == null) {
                    captchaCountdown.dispatchChanged(60);
                    return;
                }
                // A missing key yields 1, which falls to the default case. Example: a bundle
                // holding action 3 sends 60 to captchaCountdownUnbind; action 2 goes to
                // captchaCountdownBind; 1, 5 or no key goes to captchaCountdown.
                int action = bundle.getInt("dynamic_captcha_action", 1);
                switch (action) {
                    case 2:
                        captchaCountdownBind.dispatchChanged(60);
                        break;
                    case 3:
                        captchaCountdownUnbind.dispatchChanged(60);
                        break;
                    default:
                        captchaCountdown.dispatchChanged(60);
                        break;
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindPhone(Context context, final PhoneParams params) {
        showLoading.dispatchChanged(null);
        this.model.bindPhoneNumber(context, params, new RequestCallback<CommonResponse>() {
            @Override
            public void onFailure(OkHttpException exception, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                // false marks failure; the tip with the server message follows it.
                bindPhoneResult.dispatchChanged(false);
                tipMessage.dispatchChanged((String) exception.getMsg());
            }

            @Override
            public void onSuccess(CommonResponse response, Bundle bundle) {
                hideLoading.dispatchChanged(null);
                tipMessage.dispatchChanged("绑定成功");
                bindPhoneResult.dispatchChanged(true);
            }
        });
    }
}
