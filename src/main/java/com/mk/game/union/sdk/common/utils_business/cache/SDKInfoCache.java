/*
 * Stores the context given to init in a static field for the process.
 */
package com.mk.game.union.sdk.common.utils_business.cache;

import android.content.Context;

/**
 * SDK 信息缓存
 */
public class SDKInfoCache {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
