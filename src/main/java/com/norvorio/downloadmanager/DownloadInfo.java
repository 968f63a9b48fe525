/*
 * Serializable record of one download. The source url, the target url and a Serializable
 * description come from the constructor. progress, total and downloadState start at 0 and change
 * through setters. The url and description stay fixed, while the target url can be replaced.
 */
package com.norvorio.downloadmanager;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public DownloadInfo(String url, String targetUrl, Serializable downloadDes) {
        this.url = url;
        this.targetUrl = targetUrl;
        this.downloadDes = downloadDes;
    }

    private String url;
    private String targetUrl;
    private long progress;
    private long total;
    private int downloadState;
    /**
     * Any Serializable object is accepted here, so serializing the whole record succeeds only if
     * every object this payload holds can be serialized too.
     */
    private Serializable downloadDes;

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public Serializable getDownloadDes() {
        return downloadDes;
    }

}
