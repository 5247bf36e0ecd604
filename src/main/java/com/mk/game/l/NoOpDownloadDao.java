/*
 * DownloadDao that keeps nothing: every write is ignored, and both getTask and findExpired return
 * null rather than a task or an empty list, so callers must handle null.
 */
package com.mk.game.l;

import java.util.List;

public class NoOpDownloadDao implements DownloadDao {

    @Override
    public DownloadTask getTask(int id) {
        return null;
    }

    @Override
    public void updateProgress(int id, long downloadedBytes, long lastModifiedAt) {

    }

    @Override
    public void insert(DownloadTask downloadTask) {

    }

    @Override
    public List<DownloadTask> findExpired(int expiredTimeInMills) {
        return null;
    }

    @Override
    public void remove(int id) {

    }
}
