/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader;

/**
 * Settings of the downloader: timeouts, and whether resume state is kept in the database.
 */
public class MKDownloaderConfig {

    private final int readTimeout;
    private final int connectTimeout;
    private final boolean databaseEnabled;

    private MKDownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.databaseEnabled = builder.databaseEnabled;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    public static class Builder {
        int readTimeout = 20000;
        int connectTimeout = 20000;
        boolean databaseEnabled = true;

        public MKDownloaderConfig build() {
            return new MKDownloaderConfig(this);
        }
    }
}
