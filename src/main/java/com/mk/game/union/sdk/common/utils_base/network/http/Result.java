/*
 * Immutable outcome of one request: success flag, response headers, decoded data, status code and
 * message, all fixed in the constructor.
 */
package com.mk.game.union.sdk.common.utils_base.network.http;

import com.mk.game.union.sdk.common.utils_base.network.core.Headers;

/**
 * 网络请求结果
 */
public class Result<T> {

    private final boolean mSucceed;
    private final Headers mHeaders;
    private final T mData;
    private final int mCode;
    private final String mMsg;

    public Result(boolean succeed, Headers headers, T data, int code, String msg) {
        mSucceed = succeed;
        mHeaders = headers;
        mData = data;
        mCode = code;
        mMsg = msg;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    public T getData() {
        return mData;
    }

    /**
     * Code and message are returned exactly as passed in; nothing here ties them to the success
     * flag.
     */
    public int code() {
        return mCode;
    }

    public String error() {
        return mMsg;
    }
}
