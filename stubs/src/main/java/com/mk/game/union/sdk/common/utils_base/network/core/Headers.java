// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves: the status line and headers of a response.
package com.mk.game.union.sdk.common.utils_base.network.core;

import java.util.List;
import java.util.Map;

public class Headers {

    private final int mResponseCode;
    private final Map<String, List<String>> mHeaders;

    public Headers(int responseCode, Map<String, List<String>> headers) {
        mResponseCode = responseCode;
        mHeaders = headers;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * The Content-Type header, or null when the response has none.
     */
    public String getContentType() {
        if (mHeaders == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                    && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
