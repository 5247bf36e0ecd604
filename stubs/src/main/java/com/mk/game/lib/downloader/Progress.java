/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader;

/**
 * Bytes written so far and the whole size of the file.
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
