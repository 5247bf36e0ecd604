/*
 * Sends a fire-and-forget event report to the server for a numeric event id. reportEvent routes
 * the call toward the main thread, sendEventReport logs it and hands the network request to a
 * background executor, and the result is only logged. The instance is a lazily created singleton.
 */
package com.mk.game.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.core.utils.ExecutorUtil;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.params.EventReportParams;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.network.NetworkAPI;

public class EventInfoHelper {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static EventInfoHelper instance;

    public static EventInfoHelper getInstance() {
        if (null == instance) {
            synchronized (EventInfoHelper.class) {
                if (null == instance) {
                    instance = new EventInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler that holds its owner; handleMessage acts on no message.
     */
    private static class UIHandler extends Handler {

        private EventInfoHelper owner = null;

        public UIHandler(EventInfoHelper owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        public void handleMessage(Message msg) {
            if (null == owner) {
                return;
            }
        }
    }

    UIHandler uiHandler;

    public void reportEvent(final Activity activity, final int eventId) {
        uiHandler = new UIHandler(this);
        // Compares the calling thread with the main looper's thread; off that thread the report is
        // posted through ModuleManager.getMainHandler instead of being sent directly.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            sendEventReport(activity, eventId);
        } else {
            ModuleManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    sendEventReport(activity, eventId);
                }
            });
        }

    }

    private void sendEventReport(final Context context, final int eventId) {
        Log.w("MKGameSDK", "report event = " + eventId);
        ExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                // An empty bundle is the request tag; nothing is read back from it here.
                Bundle tag = new Bundle();
                EventReportParams params = new EventReportParams(eventId, tag);
                NetworkAPI.reportEvent(context, params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object responseObj, Bundle tag) {
                        Log.d("MKGameSDK", "report event success");
                    }

                    @Override
                    public void onFailure(Object reasonObj, Bundle tag) {
                        // Failures whose reason is not an OkHttpException are dropped without any
                        // log line.
                        if (reasonObj instanceof OkHttpException) {
                            Log.e("MKGameSDK", "report event failure = " + reasonObj.toString());
                        }
                    }
                });
            }
        });
    }


}
