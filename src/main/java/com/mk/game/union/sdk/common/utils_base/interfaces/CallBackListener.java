/*
 * Generic callback: onSuccess carries the result, and onFailure carries an error code and message.
 */
package com.mk.game.union.sdk.common.utils_base.interfaces;

/**
 * 通用回调
 */
public interface CallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
