/*
 * Stand-in for the request queue of the downloader library the SDK bundled (a copy of
 * PRDownloader), which no public repository serves: the downloads in progress by id, their
 * status, and cancel.
 */
package com.mk.game.download;

import com.mk.game.lib.downloader.Status;
import com.mk.game.lib.downloader.core.DownloadCore;
import com.mk.game.lib.downloader.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadHelper {

    private static DownloadHelper instance;

    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private DownloadHelper() {
    }

    /**
     * Called once DownloadManager is set up.
     */
    public static void init() {
        getInstance();
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * UNKNOWN for an id that is not queued or running (never started, or already ended).
     */
    public Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public void addRequest(DownloadRequest request) {
        requests.put(request.getDownloadId(), request);
        request.setStatus(Status.QUEUED);
        DownloadCore.getInstance().forDownloadTasks().execute(request);
    }

    public void finish(DownloadRequest request) {
        requests.remove(request.getDownloadId(), request);
    }
}
