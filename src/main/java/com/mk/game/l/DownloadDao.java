/*
 * Storage contract for download tasks keyed by an int id: lookup, insert, progress update, removal
 * and a query for old tasks.
 */
package com.mk.game.l;

import java.util.List;

public interface DownloadDao {

    DownloadTask getTask(int id);

    List<DownloadTask> findExpired(int expiredTimeInMills);

    void remove(int id);

    void insert(DownloadTask downloadTask);

    void updateProgress(int id, long downloadedBytes, long lastModifiedAt);

}
