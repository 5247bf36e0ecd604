/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads of the downloader: a worker pool for the transfers and the main thread for the
 * callbacks. release() stops the pool; the next download makes a new one.
 */
public class DownloadCore {

    private static DownloadCore instance;

    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);

    private DownloadCore() {
    }

    public static synchronized DownloadCore getInstance() {
        if (instance == null) {
            instance = new DownloadCore();
        }
        return instance;
    }

    public ExecutorService forDownloadTasks() {
        return downloadExecutor;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.downloadExecutor.shutdownNow();
            instance = null;
        }
    }
}
