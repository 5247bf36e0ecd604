// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: a request (url, method, form params, Accept header, cancel sign) that parses
// its own response.
package com.mk.game.union.sdk.common.utils_base.network.core.rest;

import com.mk.game.union.sdk.common.utils_base.network.core.Headers;
import com.mk.game.union.sdk.common.utils_base.network.core.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private final String mUrl;
    private final RequestMethod mRequestMethod;
    private final List<String[]> mParams = new ArrayList<>();
    private String mAccept;
    private Object mCancelSign;
    private volatile boolean mCanceled;

    public Request(String url, RequestMethod requestMethod) {
        mUrl = url;
        mRequestMethod = requestMethod;
    }

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public void setAccept(String accept) {
        mAccept = accept;
    }

    public String getAccept() {
        return mAccept;
    }

    /**
     * Adds a form parameter; the same key may be added more than once.
     */
    public Request<T> add(String key, String value) {
        mParams.add(new String[]{key, value});
        return this;
    }

    public List<String[]> getParams() {
        return mParams;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public Object getCancelSign() {
        return mCancelSign;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Called on the worker thread just before the request is sent.
     */
    public void onPreExecute() {
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
