/*
 * Runs HTTP requests on a cached thread pool and posts each result back to the main thread. Each
 * request is tracked in a list from submission until delivery, and cancelBySign or cancelAll
 * cancel tracked requests so that delivery skips their callbacks. Failures reach the callback as a
 * failed Result, never as an exception: no network, a timeout, an I/O error, any other exception
 * and a null result each get their own error code.
 */
package com.mk.game.union.sdk.common.utils_base.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.mk.game.union.sdk.common.utils_base.config.ErrCode;
import com.mk.game.union.sdk.common.utils_base.network.core.NoHttp;
import com.mk.game.union.sdk.common.utils_base.network.core.rest.Request;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求调度：在工作线程发送请求，结果回到主线程；取消的请求不再回调。
 */
public class CallServer {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CallServer INSTANCE;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A CopyOnWriteArrayList lets the cancel methods remove entries while looping and lets worker
     * and main threads share the list without locks.
     */
    private final List<Request<?>> mRequests = new CopyOnWriteArrayList<>();

    public static CallServer getInstance() {
        if (INSTANCE == null) {
            synchronized (CallServer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallServer();
                }
            }
        }
        return INSTANCE;
    }

    public <T> void request(Context context, final Request<Result<T>> request, final HttpCallback<T> callback) {
        mRequests.add(request);
        // An offline request skips the pool but is still answered later, through the main-thread
        // post.
        if (!isNetworkAvailable(context)) {
            deliver(request, callback, new Result<T>(false, null, null, ErrCode.NET_DISCONNET, "网络不可用，请检查网络设置"));
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Result<T> result;
                try {
                    // onPreExecute runs on the worker thread.
                    request.onPreExecute();
                    result = NoHttp.startRequestSync(request);
                    if (result == null) {
                        result = new Result<T>(false, null, null, ErrCode.NET_DATA_NULL, "数据为空");
                    }
                } catch (SocketTimeoutException e) {
                    MKULogUtil.e("request timeout " + request.url() + " " + e);
                    result = new Result<T>(false, null, null, ErrCode.NET_TIME_OUT, "网络超时");
                } catch (java.io.IOException e) {
                    MKULogUtil.e("request failure " + request.url() + " " + e);
                    result = new Result<T>(false, null, null, ErrCode.NET_ERROR, "网络错误");
                } catch (Exception e) {
                    MKULogUtil.e("response parse failure " + request.url() + " " + e);
                    result = new Result<T>(false, null, null, ErrCode.NET_DATA_ERROR, "数据错误");
                }
                deliver(request, callback, result);
            }
        });
    }

    private <T> void deliver(final Request<Result<T>> request, final HttpCallback<T> callback, final Result<T> result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The request is removed before the cancel check, so a canceled request also
                // leaves the list.
                mRequests.remove(request);
                // A request canceled after its network call finished is still dropped here, as
                // long as the cancel happened before this post ran.
                if (request.isCanceled() || callback == null) {
                    return;
                }
                callback.onResponse(result);
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : mRequests) {
            // A null sign matches requests that have no cancel sign; otherwise equals decides the
            // match.
            if (sign == null ? request.getCancelSign() == null : sign.equals(request.getCancelSign())) {
                request.cancel();
                mRequests.remove(request);
            }
        }
    }

    public void cancelAll() {
        for (Request<?> request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
    }

    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Without permission to read the network state, try the request anyway.
            return true;
        }
    }
}
