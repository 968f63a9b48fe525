package com.norvorio.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysanor.common.event.ProgressEventDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide registry of download tasks keyed by URL. Every public method is synchronized on the
 * instance, so the two maps are only touched under that lock. Each change is written to shared
 * preferences under KEY_MAPS.
 */
public class DownloadManager {

    /**
     * These numbers are stored inside the persisted DownloadInfo objects, so renumbering changes
     * the meaning of saved tasks. They must stay non-negative because finishCall uses -1 to mean
     * "state already set".
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    private static final String KEY_MAPS = "DOWNLOAD_MAPS";

    private static DownloadManager instance;

    private final Context context;
    /**
     * Insertion order gives the listing methods the order tasks were added. save() passes a
     * HashMap, so that order is not carried through a restart.
     */
    private final Map<String, DownloadInfo> downloadMap;
    /**
     * Holds at most one live call per URL. An entry means a request is in flight: startDownload
     * refuses a second start, and refreshStatus treats a running task without an entry as left
     * over.
     */
    private final Map<String, Call> calls = new HashMap<>();
    /**
     * Status events go through the main looper because setState also runs on OkHttp's callback
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        // Keeps the application context so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        Map<String, DownloadInfo> saved = SharedPrefsUtils.getMap(this.context, KEY_MAPS);
        // Copied so the manager owns a mutable map. A null (nothing saved yet) starts an empty
        // registry.
        downloadMap = saved != null ? new LinkedHashMap<>(saved) : new LinkedHashMap<String, DownloadInfo>();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** every task, whatever its state */
    public synchronized Map<String, DownloadInfo> getDownloadInfos() {
        // Callers get a copy of the map but the same DownloadInfo objects.
        return new LinkedHashMap<>(downloadMap);
    }

    /** tasks not finished yet (downloading tab) */
    public synchronized Map<String, DownloadInfo> getAllDownloads() {
        Map<String, DownloadInfo> map = new LinkedHashMap<>();
        for (DownloadInfo info : downloadMap.values()) {
            if (info.getDownloadState() != STATE_DONE) {
                map.put(info.getUrl(), info);
            }
        }
        return map;
    }

    /** finished downloads */
    public synchronized Map<String, DownloadInfo> getDownloadMap() {
        Map<String, DownloadInfo> map = new LinkedHashMap<>();
        for (DownloadInfo info : downloadMap.values()) {
            if (info.getDownloadState() == STATE_DONE) {
                map.put(info.getUrl(), info);
            }
        }
        return map;
    }

    /** tasks waiting or running */
    public synchronized Map<String, DownloadInfo> getDownloadTasks() {
        Map<String, DownloadInfo> map = new LinkedHashMap<>();
        for (DownloadInfo info : downloadMap.values()) {
            if (info.getDownloadState() == STATE_WAIT || info.getDownloadState() == STATE_RUNNING) {
                map.put(info.getUrl(), info);
            }
        }
        return map;
    }

    /** tasks that are or will be on disk: waiting, running and finished */
    public synchronized Map<String, DownloadInfo> getDownloadingTasks() {
        Map<String, DownloadInfo> map = new LinkedHashMap<>();
        for (DownloadInfo info : downloadMap.values()) {
            int state = info.getDownloadState();
            if (state == STATE_WAIT || state == STATE_RUNNING || state == STATE_DONE) {
                map.put(info.getUrl(), info);
            }
        }
        return map;
    }

    /** tasks paused, cancelled or failed */
    public synchronized Map<String, DownloadInfo> getStoppedTasks() {
        Map<String, DownloadInfo> map = new LinkedHashMap<>();
        for (DownloadInfo info : downloadMap.values()) {
            int state = info.getDownloadState();
            if (state == STATE_PAUSED || state == STATE_CANCELLED || state == STATE_FAILED) {
                map.put(info.getUrl(), info);
            }
        }
        return map;
    }

    /**
     * An existing task keeps its original des. startDownload still replaces its target path. A
     * finished task is never restarted, so re-adding it does nothing.
     */
    public synchronized void addTask(String url, String targetPath, Serializable des) {
        DownloadInfo info = downloadMap.get(url);
        if (info == null) {
            info = new DownloadInfo(url, targetPath, des);
            downloadMap.put(url, info);
        }
        if (info.getDownloadState() != STATE_DONE) {
            startDownload(url, targetPath);
        }
    }

    public synchronized void startDownload(String url, String targetPath) {
        final DownloadInfo info = downloadMap.get(url);
        // Does nothing for an unknown URL or while a call for it is registered, so repeated taps
        // cannot start two transfers.
        if (info == null || calls.containsKey(url)) {
            return;
        }
        info.setTargetUrl(targetPath);
        setState(info, STATE_WAIT);
        // Each task gets its own client so the interceptor is built for this task's info.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(context, listener, info))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + info.getProgress() + "-")
                .build();
        Call call = client.newCall(request);
        // Registered under the lock before enqueue. A callback's finishCall needs the same lock,
        // so it always finds this call registered.
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by pause or delete reports -1, so its state is not overwritten
                // with FAILED.
                finishCall(call, info, call.isCanceled() ? -1 : STATE_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        finishCall(call, info, STATE_FAILED);
                        return;
                    }
                    // 206 means the server honoured the range, so bytes are appended to the
                    // partial file. Any other success code rewrites the file from the start.
                    writeFile(info, response, response.code() == 206);
                    // The transfer runs on the callback thread without the manager lock, so pause
                    // and delete can proceed meanwhile.
                    finishCall(call, info, STATE_DONE);
                } catch (IOException e) {
                    finishCall(call, info, call.isCanceled() ? -1 : STATE_FAILED);
                } finally {
                    response.close();
                }
            }
        });
    }

    public synchronized void pauseDownload(String url) {
        DownloadInfo info = downloadMap.get(url);
        // The call is unregistered before cancelling, so its late callback no longer matches in
        // finishCall and changes nothing.
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
        // A finished task keeps STATE_DONE.
        if (info != null && info.getDownloadState() != STATE_DONE) {
            setState(info, STATE_PAUSED);
        }
    }

    public synchronized void pauseAll() {
        for (String url : new LinkedHashMap<>(downloadMap).keySet()) {
            pauseDownload(url);
        }
    }

    /** tasks left running or waiting by an earlier run of the app have no call any more: they become paused */
    public synchronized void refreshStatus() {
        // Sets the state directly instead of through setState, so there is one save at the end.
        // Notifications go out on the caller's thread, one per task whatever its state.
        for (DownloadInfo info : downloadMap.values()) {
            int state = info.getDownloadState();
            if ((state == STATE_WAIT || state == STATE_RUNNING) && !calls.containsKey(info.getUrl())) {
                info.setDownloadState(STATE_PAUSED);
            }
            ProgressEventDispatcher.getInstance().notifyStatus(info.getUrl(), info.getDownloadState());
        }
        save();
    }

    public synchronized void removeDownloadingTask(String url) {
        removeTask(url);
    }

    public synchronized void removeStoppedTask(String url) {
        removeTask(url);
    }

    public synchronized void deleteTaskFile(String url, String targetPath) {
        removeTask(url);
        // Deletes the path passed in, which need not be the task's recorded target.
        new File(targetPath).delete();
    }

    public synchronized void deleteDownload(String url) {
        // Read before removeTask drops the entry, because its target path is needed afterwards.
        DownloadInfo info = downloadMap.get(url);
        removeTask(url);
        if (info != null && info.getTargetUrl() != null) {
            new File(info.getTargetUrl()).delete();
        }
    }

    public synchronized void delete(String url, String targetPath) {
        deleteTaskFile(url, targetPath);
    }

    private void removeTask(String url) {
        // Cancelling after unregistering makes the cancelled call's callback a no-op.
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
        DownloadInfo info = downloadMap.remove(url);
        if (info != null) {
            // Anyone still holding the info sees CANCELLED. It is no longer in the map, so it is
            // not saved and no event is posted.
            info.setDownloadState(STATE_CANCELLED);
        }
        save();
    }

    private void writeFile(DownloadInfo info, Response response, boolean append) throws IOException {
        File file = new File(info.getTargetUrl());
        // The target path needs a parent directory part; getParentFile() is null for a bare file
        // name. If the directory cannot be made, the FileOutputStream constructor throws and the
        // task ends FAILED.
        file.getParentFile().mkdirs();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // A read error, including one caused by cancel(), propagates to onResponse.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** only the call currently registered for the url may finish it */
    private synchronized void finishCall(Call call, DownloadInfo info, int state) {
        // Compared by identity. After a pause and restart, the old call's late result sees the new
        // call registered and is ignored.
        if (calls.get(info.getUrl()) == call) {
            finishCall(info, state);
        }
    }

    /** state -1: the call was cancelled by a pause or a delete, which already set the state */
    private synchronized void finishCall(DownloadInfo info, int state) {
        calls.remove(info.getUrl());
        // A task deleted meanwhile is not brought back: the state applies only while the URL is
        // still in downloadMap.
        if (state >= 0 && downloadMap.containsKey(info.getUrl())) {
            if (state == STATE_DONE) {
                // Progress snaps to the known total, e.g. total 5000 with last progress 4990
                // becomes 5000. An unknown total (0) leaves progress as it was.
                info.setProgress(info.getTotal() > 0 ? info.getTotal() : info.getProgress());
            }
            setState(info, state);
        }
    }

    private synchronized void setState(final DownloadInfo info, final int state) {
        info.setDownloadState(state);
        save();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the captured state, not the info's current one, so listeners see each
                // transition in order.
                ProgressEventDispatcher.getInstance().notifyStatus(info.getUrl(), state);
            }
        });
    }

    private void save() {
        // A snapshot copy is handed over, so later changes to downloadMap do not alter what was
        // passed.
        SharedPrefsUtils.putMap(context, KEY_MAPS, new HashMap<>(downloadMap));
    }

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStateChange(DownloadInfo downloadInfo) {
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
        }

        @Override
        public void onProgress(long currentLength, long totalLength) {
        }

        @Override
        public void onFinish(File file) {
        }

        @Override
        public void onError(String msg) {
        }
    };
}
