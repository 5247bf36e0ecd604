/*
 * Static holder that binds H5GameService once per process and keeps the binder it returns. init
 * starts the bind and stores the BinderCallback. When the connection arrives, the binder is cached
 * and that callback runs, after which callers fetch the binder to register their X5InitCallback.
 */
package com.h5.micro.game.monkey.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class H5GameServiceManager {

    /**
     * Set on the first init call; later calls only log and keep the first callback.
     */
    private static boolean sInited = false;

    private static H5GameService.H5gameBinder sH5gameBinder;

    private static H5GameService.BinderCallback sBinderCallback;


    /**
     * Replaces whatever init stored; only the callback present when the connection arrives is
     * notified.
     */
    public static void registerBindCallback(H5GameService.BinderCallback callback) {
        sBinderCallback = callback;
    }

    public static void init(Context context, H5GameService.BinderCallback binderCallback) {
        Log.d("H5MirMainActivity", "x5初始化开始");
        if (!sInited) {
            sInited = true;
            sBinderCallback = binderCallback;
            context.bindService(new Intent(context, H5GameService.class), new H5GameServiceConnection(), Context.BIND_AUTO_CREATE);
        } else {
            Log.w("H5MirMainActivity", "x5 不重复初始化");
        }
    }

    public static H5GameService.H5gameBinder getH5gameBinder() {
        return sH5gameBinder;
    }

    public static void setH5gameBinder(H5GameService.H5gameBinder h5gameBinder) {
        sH5gameBinder = h5gameBinder;
    }

    public static class H5GameServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only a same-process binder is this class; the callback still fires if the check
            // fails.
            if (iBinder instanceof H5GameService.H5gameBinder) {
                sH5gameBinder = (H5GameService.H5gameBinder) iBinder;
            }
            if (sBinderCallback != null) {
                sBinderCallback.onBind();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }


}
