/*
 * Turns the asynchronous initialize request into a blocking call. initialize stores the listener,
 * arms a one-count latch, posts message 1 to a main-looper handler and waits. The handler calls
 * retryInitialize, whose callbacks either store the response and release the latch or post message
 * 1 again. The fields response, error, errorCode, errorMessage and latch are shared between the
 * waiting thread and those callbacks.
 */
package com.mk.game.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.core.helper.GameActivityHelper;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.params.InitializeParams;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.InitializeResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the initialize request with at most two attempts and blocks the caller until an attempt
 * succeeds or the error is reported.
 */
public class InitializeHelper {

    private static final String TAG = InitializeHelper.class.getSimpleName();
    public static final int INITIAL_STATE = 0;

    private static class InitializeHelperHolder {
        private static final InitializeHelper instance = new InitializeHelper();
    }

    private InitializeHelper() {
    }

    public static InitializeHelper getInstance() {
        return InitializeHelperHolder.instance;
    }

    /**
     * Set for the span of one initialize call; a call that finds it already set only logs a
     * warning.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Counts retryInitialize calls within one run: values 0 and 1 send a request, and 2 ends with
     * the error callback.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private IInitializeHelperListener listener;

    InitializeResponse response;
    int errorCode;
    String errorMessage;

    /**
     * Created anew for each initialize call; the thread in initialize waits on it until a success
     * or the final error counts it down.
     */
    CountDownLatch latch;
    OkHttpException error;

    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    /**
     * Bound to the main looper, so every request attempt starts on the main thread, whichever
     * thread called initialize.
     */
    static class UIHandler extends Handler {

        UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1: send the initialize request
                case 1:
                    retryInitialize(getInstance());
                    break;
                default:
                    break;
            }
        }
    }

    static void retryInitialize(final InitializeHelper helper) {
        // Trace: the first message sees 0 and sends attempt one; its failure posts message 1,
        // which sees 1 and sends attempt two; a second failure sees 2 and falls through to the
        // error report. A null activity also falls through at once, with errorCode and
        // errorMessage as the last failure left them.
        if (helper.retryCount.getAndIncrement()<2) {
            // retry
            final Activity activity = GameActivityHelper.getInstance().getActivity();
            if (null != activity) {
                InitializeParams params = new InitializeParams(null);
                NetworkAPI.initialize(activity, params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object responseObj, Bundle tag) {
                        if (responseObj instanceof InitializeResponse) {
                            helper.response = (InitializeResponse) responseObj;
                        }
                        helper.latch.countDown();
                    }

                    @Override
                    public void onFailure(Object reasonObj, Bundle tag) {
                        if (reasonObj instanceof OkHttpException) {
                            helper.error = (OkHttpException) reasonObj;
                            helper.errorCode = helper.error.getCode();
                            helper.errorMessage = (String) helper.error.getMsg();
                        }
                        // The retry goes back through the handler rather than calling
                        // retryInitialize directly, so the next attempt runs on the main looper
                        // after this callback returns.
                        helper.uiHandler.sendEmptyMessage(1);
                    }
                });
                return;
            }
        }
        helper.listener.onInitializeError(helper.errorCode, helper.errorMessage);
        // Releases the thread waiting in initialize; with no response it skips onInitializeFinish.
        helper.latch.countDown();

    }

    public void initialize(IInitializeHelperListener helperListener) {
        synchronized (InitializeHelper.class) {
            listener = helperListener;
            if (!requesting.getAndSet(true)) {
                // Clears the counter and the old response so each run gets its two attempts and
                // cannot report a response left from an earlier run.
                retryCount.set(0);
                response = null;
                latch = new CountDownLatch(1);
                uiHandler.sendEmptyMessage(1);

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The count reaches 0 through onSuccess or the error path, and only a success
                // leaves a response. An interrupted wait leaves it at 1 and skips onInitializeFinish.
                if (0 == latch.getCount() && null != response) {
                    listener.onInitializeFinish(response);
                }

                requesting.set(false);
            } else {
                Log.w(TAG, "# II: 正在请求中，请勿重复请求！");
            }
        }
    }

    public interface IInitializeHelperListener {
        void onInitializeFinish(InitializeResponse response);
        void onInitializeError(int errorCode, String errorMsg);
    }
}
