package com.h5.micro.game.monkey;

import com.mk.game.union.sdk.project.ProjectApplication;

/**
 * The union application sets up the union SDK (caches, channel, project) and the game SDK before
 * any activity starts.
 */
public class H5MirApplication extends ProjectApplication {

    /**
     * Set once the web renderer (X5 or the system web view) is ready, or once the SDK init has
     * succeeded.
     */
    public static volatile boolean x5InitSuccess = false;
}
