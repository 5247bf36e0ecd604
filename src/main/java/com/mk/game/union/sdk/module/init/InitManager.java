/*
 * Sets up the SDK in two phases. initApplication fills the application-level caches, the channel
 * list, the SDK info and the project data, in that order. init then moves to the main thread,
 * stores the listener and runs NetworkAPI.initUrl on a new worker thread. When that finishes, the
 * worker posts FLAG_INIT_COMPLETE to a main-looper handler, which calls the listener's onSuccess
 * with null. The init flag is recorded separately through setInitState and copied into
 * UnionSDKCache, so UnionSDKCache must be initialized first.
 */
package com.mk.game.union.sdk.module.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mk.game.union.sdk.common.utils_base.cache.ApplicationCache;
import com.mk.game.union.sdk.common.utils_base.interfaces.CallBackListener;
import com.mk.game.union.sdk.common.utils_base.network.NetworkAPI;
import com.mk.game.union.sdk.common.utils_base.parse.channel.ChannelManager;
import com.mk.game.union.sdk.common.utils_base.parse.project.ProjectManager;
import com.mk.game.union.sdk.common.utils_business.cache.SDKInfoCache;
import com.mk.game.union.sdk.common.utils_business.cache.SharePreferencesCache;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;

/**
 * 初始化管理
 */
public class InitManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile InitManager INSTANCE;
    /**
     * Set in initSDK and read on the main thread when the completion message arrives; a second
     * init before the first completes replaces it, so both completions reach the newer listener.
     */
    private CallBackListener mListener;

    /**
     * Changed only through setInitState; neither init nor the completion handler sets it.
     */
    private boolean isInitSuccess = false;
    private static final int FLAG_INIT_DENY_PERMISSIONS = 1;
    private static final int FLAG_INIT_COMPLETE = 2;

    /**
     * Bound to the main looper, so handleUIMessage runs on the main thread whichever thread sends
     * the message.
     */
    private UIHandler mUiHandler = new UIHandler(this);

    public static InitManager getInstance() {
        if (INSTANCE == null) {
            // 一：检查实例，如果不存在，进入同步区块
            synchronized (InitManager.class) {
                // 二：再次检查实例，因为可能等待独占锁前，其它线程已经创建了实例，如果不存在，才真正地创建实例
                if (INSTANCE == null) {
                    INSTANCE = new InitManager();
                }
            }
        }
        return INSTANCE;
    }

    public void initApplication(Application application, Context context) {
        //Application初始化
        ApplicationCache.init(application);

        // UnionSDKCache must be initialized here before setGameChannelConfig and before later
        // getInstance calls such as the one in setInitState.
        UnionSDKCache.init(application);
        UnionSDKCache.getInstance().setGameChannelConfig(context);

        new SharePreferencesCache(context).init();

        // 加载渠道清单进内存
        ChannelManager.init(context).loadAllChannels();

        // SDK 信息
        SDKInfoCache.init(context);

        // 加载项目
        ProjectManager.init(context).loadProject();
    }

    public void init(final Activity activity, CallBackListener listener) {
        // Compares the current thread with the main looper's thread; off the main thread, initSDK
        // is posted there so the listener is always stored on the main thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            initSDK(activity, listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initSDK(activity, listener);
                }
            });
        }
    }

    /**
     * The URL setup runs on a new worker thread to keep it off the main thread; its only output is
     * the completion message sent back through mUiHandler.
     */
    private void initSDK(final Activity activity, CallBackListener listener) {
        mListener = listener;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                NetworkAPI.initUrl();
                Message message = mUiHandler.obtainMessage(FLAG_INIT_COMPLETE);
                mUiHandler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 初始化逻辑
     */
    private void startInitLogic() {
        // The listener always gets null here, and its onFailure is never called on this path.
        mListener.onSuccess(null);
    }


    public void setInitState(boolean initSuccess) {
        isInitSuccess = initSuccess;
        // Stored under "isInit" so other code can read the state from the shared cache.
        UnionSDKCache.getInstance().put("isInit", isInitSuccess);
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }


    private void handleUIMessage(Message msg) {
        // Only FLAG_INIT_COMPLETE is acted on; any other message code is ignored.
        switch (msg.what) {

            case FLAG_INIT_COMPLETE:
                startInitLogic();
                break;
        }
    }

    /**
     * A static nested class holds no hidden reference to the outer object, so the owner is passed
     * in explicitly and checked for null before use.
     */
    private static class UIHandler extends Handler {
        private InitManager mOwner = null;

        public UIHandler(InitManager owner) {
            super(Looper.getMainLooper());
            mOwner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mOwner) {
                mOwner.handleUIMessage(msg);
            }
        }
    }
}
