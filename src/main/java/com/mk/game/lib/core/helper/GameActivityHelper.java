package com.mk.game.lib.core.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game activity given to the SDK at initialisation, without keeping it alive.
 */
public class GameActivityHelper {

    private static final GameActivityHelper instance = new GameActivityHelper();

    private WeakReference<Activity> activityRef;

    private GameActivityHelper() {
    }

    public static GameActivityHelper getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier activity.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Null before setActivity is called or after the activity has been garbage-collected, so
     * callers must check for null.
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
