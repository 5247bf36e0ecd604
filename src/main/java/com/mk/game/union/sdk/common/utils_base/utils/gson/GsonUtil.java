/*
 * Process-wide wrapper over one shared Gson instance that turns objects into JSON text and JSON
 * text back into a given class.
 */
package com.mk.game.union.sdk.common.utils_base.utils.gson;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtil {

    private static volatile GsonUtil INSTANCE;

    private final Gson mGson = new Gson();

    public static GsonUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (GsonUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GsonUtil();
                }
            }
        }
        return INSTANCE;
    }

    public String toJsonString(Object object) {
        return mGson.toJson(object);
    }

    public <T> T toJsonBean(String json, Class<T> clazz) {
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return mGson.fromJson(json, clazz);
    }
}
