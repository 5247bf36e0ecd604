package com.h5.micro.game.monkey.utils;

import com.mk.game.union.sdk.common.utils_business.cache.SharePreferencesCache;

/**
 * Boolean preferences, kept in the union SDK's store (set up by the application).
 */
public class SharePreferencesUtil {

    /**
     * Reads and writes go straight to SharePreferencesCache, so these keys share that store.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return SharePreferencesCache.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharePreferencesCache.putBoolean(key, value);
    }
}
