/*
 * Wraps one shared Gson instance created together with the singleton under LOCK, so any caller
 * holding the instance already has gson set.
 */
package com.mk.game.lib.core.utils;

import com.google.gson.Gson;

public class JsonParser {
    private static Gson gson;
    private static JsonParser instance;
    private static final Object LOCK = new Object();

    private JsonParser() {

    }

    public static JsonParser getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new JsonParser();
                gson = new Gson();
            }
            return instance;
        }
    }

    /**
     * Returns null only when gson is unset; otherwise Gson's own parsing applies, including
     * JsonSyntaxException on malformed input.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (gson != null) {
            return gson.fromJson(json, clazz);
        }
        return null;
    }
}
