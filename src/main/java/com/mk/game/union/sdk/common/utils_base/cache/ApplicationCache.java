package com.mk.game.union.sdk.common.utils_base.cache;

import android.app.Application;

/**
 * 保存 Application 对象
 */
public class ApplicationCache {

    private static Application sApplication;

    /**
     * Runs before Application.attachBaseContext has finished, so the object is only stored here.
     */
    public static void init(Application application) {
        // Only the reference is kept; nothing is called on it here.
        sApplication = application;
    }
}
