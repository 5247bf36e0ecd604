/*
 * Keeps only the resultStatus entry of the raw map; when that key is absent, the status is null.
 */
package com.mk.game.result;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果，resultStatus：9000 成功，8000 处理中，6001 取消，其余失败。
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
