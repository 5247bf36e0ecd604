/*
 * Static logging helpers that write to Android's log under one fixed tag; logMap prints a whole
 * map on one debug line.
 */
package com.mk.game.union.sdk.common.utils_base.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志工具
 */
public class MKULogUtil {

    private static final String TAG = "MKUnionSDK";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logMap(HashMap<String, Object> map) {
        if (map == null) {
            d("map is null");
            return;
        }
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A length above 1 means an entry already follows '{', so a separator is needed,
            // giving e.g. {a=1, b=2}.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        d(builder.append('}').toString());
    }
}
