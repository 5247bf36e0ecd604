/*
 * Application subclass that lets the platform run its own attachBaseContext and onCreate first,
 * then forwards each hook to the game SDK with the same context.
 */
package com.mk.game.union.sdk.channel.application;

import android.app.Application;
import android.content.Context;

import com.mk.game.sdk.MKGameSDK;

/**
 * 说明：渠道SDK Application
 */
public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MKGameSDK.onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MKGameSDK.onApplicationAttachBaseContext(base);
    }
}
