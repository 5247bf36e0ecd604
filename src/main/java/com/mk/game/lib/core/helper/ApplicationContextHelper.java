package com.mk.game.lib.core.helper;

import android.content.Context;

/**
 * Holds the context given at start-up: first the base context, then the Application.
 */
public class ApplicationContextHelper {

    private static final ApplicationContextHelper instance = new ApplicationContextHelper();

    private Context context;

    private ApplicationContextHelper() {
    }

    public static ApplicationContextHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the same object as getContext. It is the Application only once init has been called
     * with it.
     */
    public Context getApplication() {
        return context;
    }
}
