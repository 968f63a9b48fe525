package com.cysanor.common.download;

/**
 * 下载事件监听接口
 */
public interface DownloadChangeListener {

    /**
     * 下载状态改变时触发
     */
    public void onDownloadChanged(DownloadingEntity downloadingEntity);
}
