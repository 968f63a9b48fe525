/*
 * Defines two enums, one for the states a download can be in and one for tagging what a download
 * is for, and gives each constant a fixed integer code stored by its constructor.
 */
package com.cysanor.common.download;

/**
 * 下载常量
 */
public class DownloadingConstants {

    /**
     * 下载状态
     */
    public enum DownloadStatus {
        // 正常无动作状态
        NONE(0),
        // 下载中
        DOWNLOADING(1),
        // 暂停下载
        PAUSED(2),
        // 停止下载
        STOP(3),
        // 下载完成
        FINISH(4),
        // 等待下载
        WAITING(5),
        // 文件被删除
        DELETED(6),
        // 下载失败
        FAIL(7);

        /**
         * Codes run 0 to 7 in declaration order, so each equals the constant's ordinal.
         */
        private int mStatus;

        private DownloadStatus(int status) {
            mStatus = status;
        }
    }

    /**
     * 下载标识
     */
    public enum DownloadTag {
        // 无标识
        NONE(0),
        // 升级书架
        UPGRADE_SHELF(1),
        // 广告应用
        AD_APP(2);

        /**
         * Codes run 0 to 2 in declaration order, matching each constant's ordinal.
         */
        private int mTag;

        private DownloadTag(int tag) {
            mTag = tag;
        }
    }

}
