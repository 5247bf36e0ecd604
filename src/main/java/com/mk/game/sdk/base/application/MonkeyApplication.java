/*
 * Application subclass that hands ModuleManager the base context for statistics setup in
 * attachBaseContext, before onCreate, then forwards onCreate to it.
 */
package com.mk.game.sdk.base.application;

import android.app.Application;
import android.content.Context;

import com.mk.game.sdk.manager.ModuleManager;

public class MonkeyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ModuleManager.getInstance().initStatistics(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleManager.getInstance().onApplicationCreate(this);

    }

}
