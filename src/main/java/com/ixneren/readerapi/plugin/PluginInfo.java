/*
 * ORMLite entity for the t_plugin_info table, one row per plugin with its type, name, version code
 * and name, md5, download and icon URLs, local path and download progress. status holds the
 * download state. isDownloaded, isDownloading and isPaused each compare status with one of the
 * private constants, so any other value, including the default 0, makes all three false.
 */
package com.ixneren.readerapi.plugin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_plugin_info")
public class PluginInfo {
    /**
     * These values are persisted as plain ints; changing one changes the meaning of rows already
     * stored.
     */
    private static final int STATUS_DOWNLOADED = 1;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 3;

    /**
     * Filled in by the database when the row is created; leave it unset on new objects.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String md5;
    @DatabaseField
    private String name;
    @DatabaseField
    private int vcode;
    @DatabaseField
    private String vname;
    /** Size of the whole file and bytes downloaded so far. */
    @DatabaseField
    private long size;
    /**
     * dsize against size gives progress; for example, 512 of 2048 bytes is 25%. Guard against a
     * size of 0 before dividing.
     */
    @DatabaseField
    private long dsize;
    @DatabaseField
    private String durl;
    @DatabaseField
    private String iconUrl;
    @DatabaseField
    private String path;
    /** 1 downloaded, 2 downloading, 3 paused (0 not started). */
    @DatabaseField
    private int status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDsize() {
        return dsize;
    }

    public void setDsize(long dsize) {
        this.dsize = dsize;
    }

    public String getDurl() {
        return durl;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Checks only the status code; it does not verify the file at path or its md5.
     */
    public boolean isDownloaded() {
        return status == STATUS_DOWNLOADED;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isPaused() {
        return status == STATUS_PAUSED;
    }
}
