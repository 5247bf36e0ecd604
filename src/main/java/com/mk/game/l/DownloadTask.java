/*
 * Mutable record of one download that SqliteDownloadDao copies column by column to and from a row
 * of the mk_downloader table. It carries identity, the source and its etag, the target location,
 * and the progress so far.
 */
package com.mk.game.l;

public class DownloadTask {
    private int id;
    private String url;
    private String etag;
    private String dirPath;
    private String fileName;
    private long totalBytes;
    /**
     * Compared with totalBytes to measure progress. updateProgress rewrites only this value and
     * lastModifiedAt in storage.
     */
    private long downloadedBytes;
    /**
     * SqliteDownloadDao.findExpired compares this value with a cutoff taken from
     * System.currentTimeMillis, so it must hold epoch milliseconds.
     */
    private long lastModifiedAt;

    public void setId(int id) {
        this.id = id;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }


    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
