/*
 * Wraps a download response body so that, when a listener is set, each read updates the shared
 * DownloadInfo, saves it and reports it on the main thread. The constructor takes the progress
 * already held as a base and fills in a missing total. It also loads the map of saved downloads
 * from SharedPrefsUtils. Reads pass through a ForwardingSource that adds the bytes read to the
 * base and posts events to ProgressEventDispatcher and the listener.
 */
package com.norvorio.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysanor.common.event.ProgressEventDispatcher;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody body;
    private DownloadListener listener;
    private DownloadInfo downloadInfo;
    private BufferedSource bufferedSource;
    private Handler handler;

    /**
     * Progress held when this body was created, which reads add to; for example, 4000 stored plus
     * 1000 read reports 5000.
     */
    private long initialProgress;
    private Context context;
    /**
     * Saved downloads keyed by URL, loaded once here and rewritten whole on each save. This is
     * null when nothing is stored or the stored value cannot be read.
     */
    private Map<String, DownloadInfo> downloadMap;

    public ProgressResponseBody(Context context, ResponseBody body, DownloadListener listener, DownloadInfo downloadInfo) {
        this.body = body;
        this.listener = listener;
        this.downloadInfo = downloadInfo;
        this.context = context;

        this.initialProgress = downloadInfo.getProgress();
        downloadMap = SharedPrefsUtils.getMap(this.context, "DOWNLOAD_MAPS");

        // A total of zero or less counts as unknown and is replaced by the content length, which
        // may be -1. The entry is then saved so the total persists.
        if (downloadInfo.getTotal() <= 0) {
            downloadInfo.setTotal(this.body.contentLength());
            if (downloadMap != null) {
                downloadMap.put(downloadInfo.getUrl(), downloadInfo);
                SharedPrefsUtils.putMap(this.context, "DOWNLOAD_MAPS", downloadMap);
            }
        }
        // Reads run on the caller's thread, so callbacks are posted to the main looper.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and reused, so its bytesRead counts across all reads of
        // this body.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // At end of stream super.read returns -1, which adds zero below, so the final read
                // still reports the unchanged count.
                long bytesReadTem = super.read(sink, byteCount);
                //传递回掉到main线程

                bytesRead += bytesReadTem != -1 ? bytesReadTem : 0;
                if (null != listener) {
                    downloadInfo.setProgress(bytesRead + initialProgress);
                    downloadInfo.setDownloadState(1);
                    // The runnable reads downloadInfo when it runs, not when it is posted, so it
                    // may see progress from later reads.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressEventDispatcher.getInstance().notifyProgress(downloadInfo.getUrl(),
                                    downloadInfo.getProgress(), downloadInfo.getTotal());

                            ProgressEventDispatcher.getInstance().notifyStatus(downloadInfo.getUrl(),
                                    downloadInfo.getDownloadState());


                            listener.onProgress(downloadInfo.getProgress(), downloadInfo.getTotal());
                        }
                    });

                    // Without a saved map, progress is reported but not persisted.
                    if (downloadMap == null) {
                        return bytesReadTem;
                    }

                    downloadMap.put(downloadInfo.getUrl(), downloadInfo);
                    SharedPrefsUtils.putMap(context, "DOWNLOAD_MAPS", downloadMap);
                }
                return bytesReadTem;
            }
        };
    }
}
