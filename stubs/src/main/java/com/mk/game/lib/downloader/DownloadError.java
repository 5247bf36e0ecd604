/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader;

/**
 * Why a download failed: the HTTP status when the server refused it (0 otherwise) and a message.
 */
public class DownloadError {

    private final int responseCode;
    private final String message;

    public DownloadError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DownloadError{responseCode=" + responseCode + ", message='" + message + "'}";
    }
}
