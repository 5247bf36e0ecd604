/*
 * Stand-in for the set-up half of the downloader library the SDK bundled (a copy of PRDownloader),
 * which no public repository serves. Keeps the context, the settings and the project's own DAO
 * (com.mk.game.l) that stores the resume state.
 */
package com.mk.game.download;

import android.content.Context;

import com.mk.game.l.DownloadDao;
import com.mk.game.l.NoOpDownloadDao;
import com.mk.game.l.SqliteDownloadDao;
import com.mk.game.lib.downloader.MKDownloaderConfig;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;
    private MKDownloaderConfig config = new MKDownloaderConfig.Builder().build();
    private DownloadDao dao = new NoOpDownloadDao();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * With the database enabled the resume state lives in table mk_downloader; otherwise nothing is
     * kept and every download starts from the first byte.
     */
    public synchronized void init(Context context, MKDownloaderConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.dao = config.isDatabaseEnabled() ? new SqliteDownloadDao(this.context) : new NoOpDownloadDao();
    }

    public synchronized MKDownloaderConfig getConfig() {
        return config;
    }

    public synchronized DownloadDao getDao() {
        return dao;
    }
}
