/*
 * Pairs the server's reply to a successful login with the account used, each set separately and
 * read back unchanged.
 */
package com.mk.game.entity;

import com.mk.game.account.UserAccount;
import com.mk.game.sdk.network.response.BaseResponse;
import com.mk.game.sdk.network.response.InternalLoginResponse;

/**
 * 一次成功登录的结果：服务端应答和本次登录用的账号。
 */
public class LoginData {

    private InternalLoginResponse response;
    private UserAccount userAccount;

    /**
     * Returns the stored InternalLoginResponse under its BaseResponse type, so callers see the
     * envelope, while the setter still requires the concrete response.
     */
    public BaseResponse<InternalLoginResponse.Datas> getResponse() {
        return response;
    }

    public void setResponse(InternalLoginResponse response) {
        this.response = response;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
}
