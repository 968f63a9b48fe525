/*
 * Holds one download job as a row of the t_downloading table, mapped by ORMLite annotations on the
 * private fields. Progress is kept as two longs: size for the total and downloaded for the bytes
 * fetched so far. The file path, resolved URL and key each have a second pair of accessors that
 * read or write the same field. The status enum drives a set of boolean checks, and equality rests
 * only on the generated id.
 */
package com.cysanor.common.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载任务实体
 */
@SuppressWarnings("unused")
@DatabaseTable(tableName = "t_downloading")
public class DownloadingEntity {

    /**
     * Filled in by the database on insert because generatedId is set; until then it stays 0, which
     * matters for equals.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String url;

    /**
     * Also reached through getRealUrl and setRealUrl, which touch this same field.
     */
    @DatabaseField
    private String redirectUrl;

    @DatabaseField
    private String iconUrl;

    /**
     * 文件总大小
     */
    @DatabaseField
    private long size;

    /**
     * 已下载大小
     */
    @DatabaseField
    private long downloaded;

    /**
     * 下载链接的唯一标识
     */
    @DatabaseField
    private String uniquely;

    /**
     * 下载的本地路径
     */
    @DatabaseField
    private String localPath;

    /**
     * 简介
     */
    @DatabaseField
    private String description;

    /**
     * 标识
     */
    @DatabaseField
    private DownloadingConstants.DownloadTag tag = DownloadingConstants.DownloadTag.NONE;

    /**
     * Defaults to NONE, so a newly built entity answers true to isNone and isIdle until a status
     * is set.
     */
    @DatabaseField
    private DownloadingConstants.DownloadStatus status = DownloadingConstants.DownloadStatus.NONE;

    @DatabaseField
    private long updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUniquely(String uniquely) {
        this.uniquely = uniquely;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(DownloadingConstants.DownloadTag tag) {
        this.tag = tag;
    }

    public DownloadingConstants.DownloadStatus getStatus() {
        return this.status;
    }

    public void setStatus(DownloadingConstants.DownloadStatus status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Compares ids only, so two copies of the same stored row are equal, and any two entities not
     * yet inserted, both still holding id 0, are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        return (o != null) && (o instanceof DownloadingEntity) &&
                (((DownloadingEntity) o).getId() == id);
    }

    public boolean isPaused() {
        return status == DownloadingConstants.DownloadStatus.PAUSED;
    }

    public boolean isDownloading() {
        return status == DownloadingConstants.DownloadStatus.DOWNLOADING;
    }

    public boolean isWaiting() {
        return status == DownloadingConstants.DownloadStatus.WAITING;
    }

    public boolean isFinished() {
        return status == DownloadingConstants.DownloadStatus.FINISH;
    }

    public boolean isFailed() {
        return status == DownloadingConstants.DownloadStatus.FAIL;
    }

    public boolean isDeleted() {
        return status == DownloadingConstants.DownloadStatus.DELETED;
    }

    public boolean isStopped() {
        return status == DownloadingConstants.DownloadStatus.STOP;
    }

    public boolean isNone() {
        return status == DownloadingConstants.DownloadStatus.NONE;
    }

    /**
     * True for a job that is running or queued; any other status, such as PAUSED or FAIL, gives
     * false.
     */
    public boolean isActive() {
        return status == DownloadingConstants.DownloadStatus.DOWNLOADING
                || status == DownloadingConstants.DownloadStatus.WAITING;
    }

    /**
     * Same test as isNone; both check for NONE.
     */
    public boolean isIdle() {
        return status == DownloadingConstants.DownloadStatus.NONE;
    }

    /**
     * Alias for localPath, so setFilePath changes what getLocalPath returns.
     */
    public String getFilePath() {
        return localPath;
    }

    public void setFilePath(String filePath) {
        this.localPath = filePath;
    }

    /**
     * Reads size, and getCurrentSize reads downloaded, so both naming schemes stay in step because
     * each pair shares one field.
     */
    public long getTotalSize() {
        return size;
    }

    public void setTotalSize(long totalSize) {
        this.size = totalSize;
    }

    public long getCurrentSize() {
        return downloaded;
    }

    public void setCurrentSize(long currentSize) {
        this.downloaded = currentSize;
    }

    public String getRealUrl() {
        return redirectUrl;
    }

    public void setRealUrl(String realUrl) {
        this.redirectUrl = realUrl;
    }

    /**
     * Writes uniquely; no getter for this field is declared here.
     */
    public void setUniqueKey(String uniqueKey) {
        this.uniquely = uniqueKey;
    }

}
