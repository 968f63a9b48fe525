/*
 * A holder for update data read through getters. The download url is set with setDownloadUrl,
 * while description and type have no setters here.
 */
package com.cysanor.common.update;

/**
 * 升级信息：下载地址、版本号、描述、类型（type > 1 为强制升级）
 */
public class UpdateInfo {

    private String url;

    private int versionCode;

    private String description;

    private int type;

    public String getUrl() {
        return url;
    }

    public void setDownloadUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
