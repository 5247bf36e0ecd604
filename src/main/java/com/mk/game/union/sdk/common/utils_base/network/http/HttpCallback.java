/*
 * Callback through which a request hands its finished Result to the caller.
 */
package com.mk.game.union.sdk.common.utils_base.network.http;

/**
 * 网络请求回调（主线程）
 */
public interface HttpCallback<T> {

    void onResponse(Result<T> response);
}
