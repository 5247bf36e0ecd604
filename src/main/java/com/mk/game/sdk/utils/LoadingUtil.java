/*
 * Shares one loading dialog across the app. show throws away any dialog still held and builds a
 * new one for the given context, and hide stops its rotation and dismisses it.
 */
package com.mk.game.sdk.utils;

import android.content.Context;

import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.ui.widget.LoadingProgress;

public class LoadingUtil {
    private LoadingProgress loadingProgress;

    /**
     * Lazy holder idiom: the JVM creates INSTANCE when LoadingHelperHolder is first loaded, and
     * class loading is thread-safe.
     */
    public static LoadingUtil getInstance() {
        return LoadingHelperHolder.INSTANCE;
    }

    /**
     * Keeps the reference after dismissing, so the next show still discards it before building a
     * new dialog.
     */
    public void hide() {
        if (loadingProgress != null) {
            loadingProgress.stopRotation();
            loadingProgress.dismiss();
        }
    }

    public void show(Context context, boolean cancelable) {
        // A new dialog is built on every call, so it is bound to the context passed this time, not
        // to one from an earlier call.
        if (loadingProgress != null) {
            loadingProgress.stopRotation();
            loadingProgress.dismiss();
            loadingProgress = null;
        }
        if (loadingProgress == null) {
            loadingProgress = new LoadingProgress(context, UiResUtils.getStyleId(context, "monkey_loading_progress_style"), new LoadingProgress.LoadingProgressListener() {
                @Override
                public void onBackPressed() {

                }
            });
        }
        // Cancelable is set on each fresh dialog, because no setting carries over from the one
        // discarded above.
        loadingProgress.setCancelable(cancelable);
        loadingProgress.show();
        loadingProgress.startRotation();
    }

    private static class LoadingHelperHolder {
        private static final LoadingUtil INSTANCE = new LoadingUtil();
    }
}
