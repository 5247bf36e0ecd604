/*
 * Sends the SDK's HTTP requests through one shared OkHttpClient and turns each outcome into a
 * single success or failure callback. OkHttp runs the enqueued call's callback on a background
 * thread, where the body is read and the status is checked. When the request names a class, the
 * body is then parsed as the code/msg/datas envelope. deliver posts the result to the main looper,
 * so callers' callbacks run on the UI thread. A failure carries an OkHttpException holding either
 * the server's code and msg or one of the negative local codes.
 */
package com.mk.game.lib.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mk.game.callback.CallbackRequest;
import com.mk.game.cookie.MemoryCookieJar;
import com.mk.game.lib.network.exception.OkHttpException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's requests asynchronously and hands the parsed envelope
 * {"code":int,"msg":String,"datas":{...}} to the callback on the main looper.
 */
public class CommonOkHttpClient {

    /** Value of "code" in a successful reply; every other value is a failure whose "msg" is shown. */
    public static final int SUCCESS_CODE = 200;
    /** Local codes: the request did not get through, the reply was not HTTP 2xx, or not the envelope. */
    public static final int NETWORK_ERROR = -1;
    public static final int HTTP_ERROR = -2;
    public static final int PARSE_ERROR = -3;

    /**
     * One client for all requests, sharing its connection pool and one MemoryCookieJar instance,
     * with 30 s timeouts each for connect, read and write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(new MemoryCookieJar())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Gson is thread-safe, so one instance serves every response thread.
     */
    private static final Gson GSON = new Gson();

    public static void sendRequest(Request request, final CallbackRequest callbackRequest) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("MKGameSDK", "request failed: " + call.request().url() + " " + e);
                // Any IOException, such as no connection or a timeout, becomes NETWORK_ERROR with
                // a fixed message; the exception itself is only logged.
                deliver(callbackRequest, false, new OkHttpException(NETWORK_ERROR, "网络连接失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check; a missing body becomes the empty
                    // string.
                    String body = response.body() == null ? "" : response.body().string();
                    // Any non-2xx status fails with HTTP_ERROR and the status in the text; for
                    // example, 500 yields 服务器异常(500).
                    if (!response.isSuccessful()) {
                        deliver(callbackRequest, false, new OkHttpException(HTTP_ERROR, "服务器异常(" + response.code() + ")"));
                        return;
                    }
                    // No class: the reply is not parsed (e.g. logout) and its text is handed on.
                    if (callbackRequest.callbackClass == null) {
                        deliver(callbackRequest, true, body);
                        return;
                    }
                    // A body that is not a JSON object throws here and ends in the catch as
                    // PARSE_ERROR.
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    // A missing code becomes PARSE_ERROR, which is not 200 and so fails; for
                    // example, {"code":401,"msg":"x"} fails with code 401 and text x.
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : PARSE_ERROR;
                    if (code != SUCCESS_CODE) {
                        JsonElement msg = envelope.get("msg");
                        deliver(callbackRequest, false, new OkHttpException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString()));
                        return;
                    }
                    // The whole envelope, not only datas, is mapped onto the requested class.
                    deliver(callbackRequest, true, GSON.fromJson(envelope, callbackRequest.callbackClass));
                } catch (Exception e) {
                    Log.w("MKGameSDK", "response parse failed: " + call.request().url() + " " + e);
                    // Any exception raised while parsing or mapping, including one thrown by the
                    // body read, reaches the caller as PARSE_ERROR with a fixed message.
                    deliver(callbackRequest, false, new OkHttpException(PARSE_ERROR, "数据解析异常"));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early returns.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final CallbackRequest callbackRequest, final boolean success, final Object result) {
        // With no callback the result is dropped and nothing is posted.
        if (callbackRequest == null || callbackRequest.callback == null) {
            return;
        }
        // Each delivery posts to the main looper and passes the request's bundle to onSuccess or
        // onFailure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callbackRequest.callback.onSuccess(result, callbackRequest.bundle);
                } else {
                    callbackRequest.callback.onFailure(result, callbackRequest.bundle);
                }
            }
        });
    }
}
