// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): logs the order it receives and
// answers "unpaid" (resultStatus 6001, the payment was not completed) unless a test sets another
// answer with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";

    private static volatile String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus later payV2 calls answer, e.g. "9000", "8000", "4000". */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Returns at once without showing a payment page, unlike the real call.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i(TAG, "payV2 activity=" + activity + ", showPayLoading=" + showPayLoading + ", orderInfo=" + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "未支付" : "");
        return result;
    }
}
