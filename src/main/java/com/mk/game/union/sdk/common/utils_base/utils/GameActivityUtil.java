/*
 * Process-wide holder of the current game Activity, kept through a weak reference so that holding
 * it does not stop the Activity from being collected.
 */
package com.mk.game.union.sdk.common.utils_base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 保存当前游戏 Activity
 */
public class GameActivityUtil {

    private static volatile GameActivityUtil INSTANCE;

    private WeakReference<Activity> mGameActivity;

    public static GameActivityUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (GameActivityUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameActivityUtil();
                }
            }
        }
        return INSTANCE;
    }

    public void setGameActivity(Activity activity) {
        mGameActivity = new WeakReference<>(activity);
    }

    public Activity getGameActivity() {
        // Null both before any setGameActivity call and after the Activity has been collected.
        return mGameActivity == null ? null : mGameActivity.get();
    }
}
