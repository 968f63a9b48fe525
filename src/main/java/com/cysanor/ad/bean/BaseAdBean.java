/*
 * Holds the download state of a downloadable ad: download id, status, total size and bytes
 * downloaded, all readable and settable by subclasses and callers.
 */
package com.cysanor.ad.bean;

import com.cysanor.common.download.DownloadingConstants.DownloadStatus;

import java.io.Serializable;

/**
 * 可下载广告的下载状态
 */
public class BaseAdBean implements Serializable {

    protected int downloadId;
    /**
     * Starts as NONE, so a freshly built bean reads as not downloading until a status is set.
     */
    protected DownloadStatus downloadStatus = DownloadStatus.NONE;
    /**
     * Both sizes are plain longs; nothing here checks that downloaded stays within totalSize.
     */
    protected long totalSize;
    protected long downloaded;

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }
}
