/*
 * Callback for a role info upload: a success result object, or an error code and message.
 */
package com.mk.game.union.sdk.listener;

/**
 * 上报角色信息监听
 */
public interface UploadRoleInfoCallBackListener {

    void onSuccess(Object result);

    void onFailure(int errCode, String errMsg);
}
