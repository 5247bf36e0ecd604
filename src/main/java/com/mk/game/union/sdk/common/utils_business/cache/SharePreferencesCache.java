/*
 * Boolean key-value store over one private SharedPreferences file. The instance's init opens the
 * file into a static field, and the static getters and setter use it from then on.
 */
package com.mk.game.union.sdk.common.utils_business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存
 */
public class SharePreferencesCache {

    private static final String PREFERENCES_NAME = "mk_union_sdk";

    private static SharedPreferences sPreferences;

    private final Context mContext;

    public SharePreferencesCache(Context context) {
        mContext = context;
    }

    public void init() {
        sPreferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Before init, reads give the default and putBoolean writes nothing.
        if (sPreferences == null) {
            return defValue;
        }
        return sPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (sPreferences != null) {
            // apply writes to disk in the background, while the new value is visible to reads
            // right away.
            sPreferences.edit().putBoolean(key, value).apply();
        }
    }
}
