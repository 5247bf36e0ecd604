// Stand-in for the union SDK's repackaged copy of NoHttp (yanzhenjie), which no public Maven
// repository serves. A small replacement over HttpURLConnection: initialize() and one blocking
// call that posts a Request and hands the answer to the request's own parseResponse.
package com.mk.game.union.sdk.common.utils_base.network.core;

import android.content.Context;

import com.mk.game.union.sdk.common.utils_base.network.core.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class NoHttp {

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sends the request on the calling thread (never the main thread) and returns what
     * request.parseResponse makes of the answer. Throws on I/O errors and on parse errors.
     */
    public static <T> T startRequestSync(Request<T> request) throws Exception {
        // Unlike NoHttp, whose startRequestSync returns a Response that carries any exception,
        // this stub returns the parsed value and throws on failure.
        String body = encodeParams(request.getParams());
        String url = request.url();
        Logger.d(request.getRequestMethod() + " " + url + " " + body);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getRequestMethod().name());
            if (request.getAccept() != null) {
                connection.setRequestProperty("Accept", request.getAccept());
            }
            byte[] bytes = body.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            Logger.d("response " + code + " " + new String(data, "UTF-8"));
            return request.parseResponse(new Headers(code, headerFields), data);
        } finally {
            connection.disconnect();
        }
    }

    private static String encodeParams(List<String[]> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : params) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
