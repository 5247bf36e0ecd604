package com.mk.game.j;

import com.mk.game.k.VerificationResult;
import com.mk.game.lib.core.base.constant.CommonUtil.LoginPlatform;
import com.mk.game.lib.core.plugin.verification.exception.VerificationError;

/**
 * 登录结果状态回调接口
 *
 */
public interface VerificationCallback {

    /** 取消 */
    void onCancel();

    /**
     * 登录成功信息
     *
     * @param result Login success data
     */
    void onSuccess(VerificationResult result);

    /**
     * 失败原因
     *
     * @param error error msg
     */
    void onFailure(VerificationError error);

    /**
     * 使用其他登录注册
     */
    void useOtherLogin();

    /**
     * The value is restricted by the LoginPlatform annotation, which carries no constants itself.
     */
    void onPlatform(@LoginPlatform int platform);
}
