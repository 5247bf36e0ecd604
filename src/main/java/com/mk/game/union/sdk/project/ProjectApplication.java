/*
 * Application subclass that runs InitManager's application setup before the base context is
 * attached, then on creation initializes the NoHttp network layer and sets its logger to non-debug
 * with the tag MKUnionSDK.
 */
package com.mk.game.union.sdk.project;

import android.content.Context;

import com.mk.game.union.sdk.channel.application.ChannelApplication;
import com.mk.game.union.sdk.common.utils_base.network.core.Logger;
import com.mk.game.union.sdk.common.utils_base.network.core.NoHttp;
import com.mk.game.union.sdk.module.init.InitManager;

public class ProjectApplication extends ChannelApplication {

    @Override public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        Logger.setDebug(false);
        Logger.setTag("MKUnionSDK");
    }

    @Override protected void attachBaseContext(final Context base) {
        // Runs before super.attachBaseContext, so InitManager sees the raw base context first.
        InitManager.getInstance().initApplication(this, base);
        super.attachBaseContext(base);
    }

}
