/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader;

/**
 * Called on the main thread, only once the total size is known.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
