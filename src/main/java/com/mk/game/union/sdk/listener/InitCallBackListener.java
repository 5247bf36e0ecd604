/*
 * Callback for SDK initialisation: success, or failure with an error code and message.
 */
package com.mk.game.union.sdk.listener;

/**
 * 初始化监听
 */
public interface InitCallBackListener {

    void onSuccess();

    void onFailure(int code, String msg);
}
