package com.mk.game.union.sdk.listener;

/**
 * 退出监听
 */
public interface ExitCallBackListener {

    /**
     * 用户在退出框中确认退出
     */
    void onExitDialogSuccess();

    /**
     * 用户在退出框中取消退出
     */
    void onExitDialogCancel();

    /**
     * 没有退出框，需要游戏自己实现
     */
    void onNotExitDialog();
}
