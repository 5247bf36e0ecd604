package com.mk.game.lib.network.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields or headers of one request, kept in insertion order.
 */
public class RequestParams {

    /**
     * This field is package-private so that RequestFactory can read it directly.
     */
    final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A null value is sent as "", so the field is always present.
     */
    public void put(String key, String value) {
        // Null keys are dropped. A repeated key keeps its first position but takes the last value.
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }
}
