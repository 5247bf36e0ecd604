/*
 * Groups the login operations of the account Model: phone-and-code, one-tap token, WeChat code,
 * saved-token and password logins each take their own request object and report an
 * InternalLoginResponse through a callback. Because the Model extends the base contract, the same
 * implementation must also provide the SMS code request.
 */
package com.mk.game.sdk.business.account.contract;

import android.content.Context;

import com.mk.game.network.callback.RequestCallback;
import com.mk.game.params.JgLoginRequest;
import com.mk.game.params.PasswordLoginRequest;
import com.mk.game.params.PhoneLoginRequest;
import com.mk.game.params.TokenLoginRequest;
import com.mk.game.params.WxLoginRequest;
import com.mk.game.sdk.base.contract.MKContractBase;
import com.mk.game.sdk.network.response.InternalLoginResponse;

public interface MKLoginContract {

    //登录相关的 Model 层接口
    interface Model extends MKContractBase.Model {
        void loginByPhone(Context context, PhoneLoginRequest request, RequestCallback<InternalLoginResponse> callback);

        void loginByJG(Context context, JgLoginRequest request, RequestCallback<InternalLoginResponse> callback);

        void loginByWx(Context context, WxLoginRequest request, RequestCallback<InternalLoginResponse> callback);

        void loginByToken(Context context, TokenLoginRequest request, RequestCallback<InternalLoginResponse> callback);

        void loginByPassword(Context context, PasswordLoginRequest request, RequestCallback<InternalLoginResponse> callback);
    }
}
