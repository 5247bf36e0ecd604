/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader;

public interface OnCancelListener {

    void onCancel();
}
