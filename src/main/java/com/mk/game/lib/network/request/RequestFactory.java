package com.mk.game.lib.network.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the SDK's requests: a form POST of the params (none when null) with the given headers.
 */
public class RequestFactory {

    public static Request createRequest(String url, RequestParams params, RequestParams headers) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                // Values are never null here, because RequestParams.put stores "" in place of
                // null.
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // The request is always a POST. With null params an empty form body is sent.
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.params.entrySet()) {
                // header() replaces any earlier value with the same name.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
