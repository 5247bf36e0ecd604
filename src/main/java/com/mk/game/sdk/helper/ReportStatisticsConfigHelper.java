/*
 * Decides whether an activation report should be sent and tells the caller through
 * OnGetConfigListener.needReportActive. On the first start it fetches a remote config and lets its
 * randomOpen and reportResult flags decide. A do-not-report outcome is saved in shared preferences
 * and silences later starts. Later starts without that flag call the listener straight away.
 */
package com.mk.game.sdk.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mk.game.callback.ResultCallback;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.utils.SharedPrefUtil;
import com.mk.game.lib.network.exception.OkHttpException;
import com.mk.game.sdk.network.NetworkAPI;
import com.mk.game.sdk.network.response.GetConfigResponse;

public class ReportStatisticsConfigHelper {

    private static class GetConfigHelperHolder {
        private static final ReportStatisticsConfigHelper instance = new ReportStatisticsConfigHelper();
    }

    public static ReportStatisticsConfigHelper getInstance() {
        return GetConfigHelperHolder.instance;
    }

    public interface OnGetConfigListener {
        void needReportActive();
    }

    /**
     * Replaced on every fetchConfig call; the network callbacks read this field when they fire, so
     * they reach the latest listener, not necessarily the one passed with their own request.
     */
    OnGetConfigListener listener;

    public void fetchConfig(final Context context, OnGetConfigListener configListener) {
        listener = configListener;
        final String firstStartApp = "FIRST_START_APP";
        final boolean firstStart = SharedPrefUtil.getBoolean(firstStartApp, true);
        final String focusNotReport = "FOCUS_NOT_REPORT_STATISTICS";
        final boolean focusNotReportStatistics = SharedPrefUtil.getBoolean(focusNotReport, false);
        if (firstStart) {
            // close first start app
            SharedPrefUtil.put(firstStartApp, false);
            // The first-start flag is already cleared before the request is sent, so the config is
            // fetched only once; if that fetch fails, onFailure reports instead, and later starts
            // take the normal branch.
            Log.w("MKGameSDK", "request report");
            Bundle tag = new Bundle();

            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object responseObj, Bundle tag) {
                    if (responseObj instanceof GetConfigResponse) {
                        GetConfigResponse response = (GetConfigResponse) responseObj;
                        Log.w("MKGameSDK", response.toString());
                        // set report config parameters
                        ConfigWrapper.getInstance().putValue(32, response.getDatas().getRandomOpen());
                        ConfigWrapper.getInstance().putValue(33, response.getDatas().getReportResult());
                        // Decision table: randomOpen other than 1 leads to a report; randomOpen 1
                        // with reportResult 1 leads to a report; randomOpen 1 with any other
                        // reportResult saves the do-not-report flag and sends nothing.
                        if (1 == response.getDatas().getRandomOpen()) {
                            // randomOpen is open
                            if (1 == response.getDatas().getReportResult()) {
                                // reportResult is open
                                listener.needReportActive();
                            } else {
                                // reportResult is close
                                SharedPrefUtil.put(focusNotReport, true);
                                Log.w("MKGameSDK", "focus not report to statistics");
                            }
                        } else {
                            // randomOpen is close, reportResult ignore
                            listener.needReportActive();
                        }
                    }

                }

                @Override
                public void onFailure(Object reasonObj, Bundle tag) {
                    // A failure of another type skips the log but still reaches the report below,
                    // so a failed config fetch counts as permission to report.
                    if (reasonObj instanceof OkHttpException) {
                        OkHttpException error = (OkHttpException) reasonObj;
                        int errorCode = error.getCode();
                        String message = (String) error.getMsg();
                        Log.e("MKGameSDK", "getConfig error code = " + errorCode + " msg = " + message);

                    }
                    // report
                    if (null != listener) {
                        listener.needReportActive();
                    }
                }
            };
            NetworkAPI.getReportConfig(context, tag, resultCallback);

        } else if (focusNotReportStatistics) {
            // A saved do-not-report flag ends the call with no listener callback; nothing in this
            // class clears the flag.
            Log.w("MKGameSDK", "focus not report to statistics flag");
        } else {
            // normal report
            Log.w("MKGameSDK", "normal report");
            // Each start after the first without the flag reports synchronously on the calling
            // thread.
            listener.needReportActive();
        }
    }

}
