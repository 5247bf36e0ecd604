package com.mk.game.union.sdk.listener;

import com.mk.game.union.sdk.bean.info.AccountEventResultInfo;

/**
 * 账号事件监听：1000 登录成功，1001 登录失败，1002 登录取消，1006 登出成功
 */
public interface AccountCallBackListener {

    /**
     * Called once for each account event listed above.
     */
    void onAccountEventCallBack(AccountEventResultInfo info);
}
