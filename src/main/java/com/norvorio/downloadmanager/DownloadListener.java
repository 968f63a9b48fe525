/*
 * Callback contract for download events; of these, ProgressResponseBody calls only onProgress, and
 * it does so on the main thread.
 */
package com.norvorio.downloadmanager;

import java.io.File;

public abstract class DownloadListener {
    public abstract void onStateChange(DownloadInfo downloadInfo);

    public abstract void onStart(DownloadInfo downloadInfo);

    public abstract void onProgress(long currentLength, long totalLength);

    public abstract void onFinish(File file);

    public abstract void onError(String msg);

}
