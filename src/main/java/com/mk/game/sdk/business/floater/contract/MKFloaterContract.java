/*
 * Declares the account-management calls: verifying the current phone, binding and unbinding a
 * phone each take a PhoneParams, a password change takes ChangePasswordParams, and all of them
 * report a CommonResponse through the callback. The Model also inherits the SMS code request from
 * the base contract.
 */
package com.mk.game.sdk.business.floater.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.ChangePasswordParams;
import com.mk.game.params.PhoneParams;
import com.mk.game.sdk.base.contract.MKContractBase;
import com.mk.game.sdk.network.response.CommonResponse;

public interface MKFloaterContract {

    interface Model extends MKContractBase.Model {

        public void verifyPhoneNumber(Context context, PhoneParams params, RequestCallback<CommonResponse> callback);

        public void bindPhoneNumber(Context context, PhoneParams params, RequestCallback<CommonResponse> callback);

        public void unbindPhoneNumber(Context context, PhoneParams params, RequestCallback<CommonResponse> callback);


        public void modifyPassword(Context context, ChangePasswordParams params, RequestCallback<CommonResponse> callback);
    }
}
