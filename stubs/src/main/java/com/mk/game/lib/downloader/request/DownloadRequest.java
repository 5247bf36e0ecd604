/*
 * Stand-in for the downloader library the SDK bundled (a copy of PRDownloader under
 * com.mk.game.lib.downloader), which no public repository serves: HTTP downloads with progress,
 * cancel and resume, written from the calls MKUpdateActivity and CommonUtil make.
 */
package com.mk.game.lib.downloader.request;

import com.mk.game.download.DownloadHelper;
import com.mk.game.download.DownloadManager;
import com.mk.game.l.DownloadDao;
import com.mk.game.l.DownloadTask;
import com.mk.game.lib.downloader.DownloadError;
import com.mk.game.lib.downloader.MKDownloaderConfig;
import com.mk.game.lib.downloader.OnCancelListener;
import com.mk.game.lib.downloader.OnDownloadListener;
import com.mk.game.lib.downloader.OnProgressListener;
import com.mk.game.lib.downloader.OnStartOrResumeListener;
import com.mk.game.lib.downloader.Progress;
import com.mk.game.lib.downloader.Status;
import com.mk.game.lib.downloader.core.DownloadCore;
import com.mk.game.storage.SeekableFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One download. The transfer runs on a worker of DownloadCore into dirPath/fileName.temp, which is
 * renamed to the file when complete; the bytes written so far are kept through the DAO, so a later
 * request for the same url and file resumes with a Range request. Every listener is called on the
 * main thread, and exactly one of complete / error / cancel ends a request.
 */
public class DownloadRequest implements Runnable {

    private static final int BUFFER_SIZE = 8192;
    private static final long SYNC_BYTES = 65536;
    private static final long SYNC_MILLIS = 2000;
    private static final long PROGRESS_MILLIS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private boolean started = false;
    private final AtomicBoolean ended = new AtomicBoolean(false);
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /**
     * Queues the download and returns its id, the same for the same url, directory and file.
     */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        DownloadHelper.getInstance().addRequest(this);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * A running transfer stops at its next chunk; one not started yet is dropped at once.
     */
    public void cancel() {
        boolean waiting;
        synchronized (this) {
            if (status == Status.COMPLETED || status == Status.FAILED || status == Status.CANCELLED) {
                return;
            }
            status = Status.CANCELLED;
            waiting = !started;
        }
        if (waiting) {
            deliverCancel();
            DownloadHelper.getInstance().finish(this);
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (started || status == Status.CANCELLED) {
                return;
            }
            started = true;
            status = Status.RUNNING;
        }
        DownloadCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
        MKDownloaderConfig config = DownloadManager.getInstance().getConfig();
        DownloadDao dao = DownloadManager.getInstance().getDao();
        File temp = new File(dirPath, fileName + ".temp");
        DownloadTask task = dao.getTask(downloadId);
        long downloaded = 0;
        if (task != null && url.equals(task.getUrl()) && temp.exists() && temp.length() >= task.getDownloadedBytes()) {
            downloaded = task.getDownloadedBytes();
        } else {
            dao.remove(downloadId);
            task = null;
        }
        HttpURLConnection connection = null;
        InputStream input = null;
        SeekableFileWriter output = null;
        long total = 0;
        try {
            new File(dirPath).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                if (task.getEtag() != null) {
                    connection.setRequestProperty("If-Range", task.getEtag());
                }
            }
            int responseCode = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            if (responseCode == HttpURLConnection.HTTP_PARTIAL && task != null) {
                total = task.getTotalBytes() > 0 ? task.getTotalBytes() : (length < 0 ? 0 : downloaded + length);
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file: start again from the first byte.
                downloaded = 0;
                total = length < 0 ? 0 : length;
                if (task != null) {
                    dao.remove(downloadId);
                    task = null;
                }
            } else {
                fail(responseCode, "HTTP " + responseCode);
                return;
            }
            if (downloaded == 0) {
                temp.delete();
            }
            if (task == null) {
                task = new DownloadTask();
                task.setId(downloadId);
                task.setUrl(url);
                task.setEtag(connection.getHeaderField("ETag"));
                task.setDirPath(dirPath);
                task.setFileName(fileName);
                task.setTotalBytes(total);
                task.setDownloadedBytes(0);
                task.setLastModifiedAt(System.currentTimeMillis());
                dao.insert(task);
            }
            input = connection.getInputStream();
            output = SeekableFileWriter.open(temp);
            output.seek(downloaded);
            byte[] buffer = new byte[BUFFER_SIZE];
            long syncedBytes = downloaded;
            long syncedAt = System.currentTimeMillis();
            long progressAt = 0;
            int read;
            while (status != Status.CANCELLED && (read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                downloaded += read;
                long now = System.currentTimeMillis();
                if (downloaded - syncedBytes >= SYNC_BYTES && now - syncedAt >= SYNC_MILLIS) {
                    output.syncToDisk();
                    dao.updateProgress(downloadId, downloaded, now);
                    syncedBytes = downloaded;
                    syncedAt = now;
                }
                if (now - progressAt >= PROGRESS_MILLIS || downloaded == total) {
                    postProgress(downloaded, total);
                    progressAt = now;
                }
            }
            output.syncToDisk();
            if (status == Status.CANCELLED) {
                output.close();
                output = null;
                cancelled(dao, temp);
                return;
            }
            dao.updateProgress(downloadId, downloaded, System.currentTimeMillis());
            if (total > 0 && downloaded < total) {
                fail(0, "connection closed at " + downloaded + " of " + total + " bytes");
                return;
            }
            output.close();
            output = null;
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                fail(0, "cannot rename " + temp + " to " + file);
                return;
            }
            dao.remove(downloadId);
            status = Status.COMPLETED;
            deliverEnd(new Runnable() {
                @Override
                public void run() {
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadComplete();
                    }
                }
            });
        } catch (IOException e) {
            if (status == Status.CANCELLED) {
                closeQuietly(output);
                output = null;
                cancelled(dao, temp);
            } else {
                // The DAO keeps what was written, so the next start resumes from there.
                if (output != null) {
                    try {
                        output.syncToDisk();
                        dao.updateProgress(downloadId, downloaded, System.currentTimeMillis());
                    } catch (IOException ignored) {
                    }
                }
                fail(0, e.toString());
            }
        } finally {
            closeQuietly(output);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            DownloadHelper.getInstance().finish(this);
        }
    }

    private void postProgress(final long current, final long total) {
        if (total <= 0 || onProgressListener == null) {
            return;
        }
        DownloadCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    private void cancelled(DownloadDao dao, File temp) {
        temp.delete();
        dao.remove(downloadId);
        deliverCancel();
    }

    private void fail(int responseCode, String message) {
        status = Status.FAILED;
        final DownloadError error = new DownloadError(responseCode, message);
        deliverEnd(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }
        });
    }

    private void deliverCancel() {
        deliverEnd(new Runnable() {
            @Override
            public void run() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    private void deliverEnd(Runnable callback) {
        if (ended.compareAndSet(false, true)) {
            DownloadCore.getInstance().runOnMainThread(callback);
        }
    }

    private static void closeQuietly(SeekableFileWriter writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
    }
}
