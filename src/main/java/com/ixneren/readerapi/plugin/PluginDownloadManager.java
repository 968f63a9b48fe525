/*
 * Keeps plugin records in an ORMLite table keyed by type, and fetches or downloads plugins on a
 * single background HandlerThread. load and download post messages 1 and 2 to PluginHandler, which
 * calls fetchInfo or doDownload on the worker. Every result is posted back to the main looper and
 * sent to each registered PluginListener. doDownload writes to a type-named .tmp file, resumes
 * from the stored downloaded size while the server length still matches, and renames the file once
 * the stream ends. pause only adds the URL to pausedUrls, which the download loop checks between
 * reads.
 */
package com.ixneren.readerapi.plugin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.BookApi;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PluginDownloadManager {

    /**
     * Created lazily by the synchronized getInstance, so at most one manager, and so one worker
     * thread, exists.
     */
    private static PluginDownloadManager instance;
    private Dao<PluginInfo, Integer> dao;
    /**
     * Both this and handler stay null until ensureWorker creates them together under lock.
     */
    private HandlerThread workerThread;
    private PluginHandler handler;
    private List<PluginListener> listeners = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Download URLs that pause has flagged; doDownload clears its own URL when it starts and stops
     * when the URL appears again.
     */
    private Set<String> pausedUrls = new HashSet<>();
    /**
     * Guards the lazy creation of workerThread and handler in ensureWorker.
     */
    private static Object lock = new Object();

    synchronized public static PluginDownloadManager getInstance() {
        if(instance == null) {
            instance = new PluginDownloadManager();
        }
        return instance;
    }

    /**
     * GlobalApp's database helper must already be available, since the DAO is taken once here and
     * reused for every query.
     */
    private PluginDownloadManager() {
        dao = GlobalApp.getInstance().getDbHelper().getPluginDao();
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets each event once.
     */
    public void addListener(PluginListener l) {
        if(l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(PluginListener l) {
        listeners.remove(l);
    }

    /**
     * Removes every row with this type, not just the first; a query failure is only printed.
     */
    public void deleteByType(String type) {
        try {
            DeleteBuilder<PluginInfo, Integer> db = dao.deleteBuilder();
            db.where().eq("type", type);
            dao.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row, or null when type is empty, no row matches or the query
     * fails; fetchInfo keeps one row per type by deleting before it inserts.
     */
    public PluginInfo findByType(String type) {
        PluginInfo item = null;
        if(!TextUtils.isEmpty(type)) {
            try {
                List<PluginInfo> list = dao.queryForEq("type", type);
                if(list != null && !list.isEmpty()) {
                    item = list.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return item;
    }

    /**
     * True only when the stored size equals the downloaded size, that size is nonzero, the path is
     * the renamed file rather than the .tmp one, and that file exists; e.g. size 120000, dsize
     * 120000 and an existing .../font/font.zip gives true.
     */
    public boolean isDownloaded(PluginInfo item) {
        boolean ret = false;
        if(item != null && item.getSize() == item.getDsize() && item.getDsize() != 0 && !TextUtils.isEmpty(item.getPath()) && !item.getPath().endsWith(".tmp")) {
            File f = new File(item.getPath());
            if(f.exists() && f.isFile()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Starts the worker on first use; load and download call this before touching handler, which
     * is null until then.
     */
    private void ensureWorker() {
        synchronized (lock) {
            if(workerThread == null) {
                workerThread = new HandlerThread("", Thread.MAX_PRIORITY);
                workerThread.start();
                LogUtils.logDebug(this, "main looper:" + Looper.getMainLooper() + ", thread:" + workerThread.getLooper());
                handler = new PluginHandler(workerThread.getLooper(), this);
            }
        }
    }

    /**
     * Listeners hear onLoading at once, then onInfoLoaded when the worker has fetched.
     */
    public void load(String type) {
        ensureWorker();
        notifyTypeLoading(type);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = type;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the worker. An empty type reports null info with an empty error; a failed fetch
     * reports null info with the ErrorMsgException message, or a null error on IOException.
     */
    private void fetchInfo(final String type) {
        PluginInfo item = null;
        String msg = null;
        if(TextUtils.isEmpty(type)) {
            notifyInfo(null, type, "");
        }
        else {
            try {
                item = BookApi.getPluginInfo(type);

                if(item != null) {
                    //insert to database
                    PluginInfo storedItem = findByType(type);
                    // The old row for this type, with its stored progress and path, is deleted
                    // before the fresh server record is inserted.
                    if(storedItem != null) {
                        try {
                            dao.delete(storedItem);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        dao.create(item);
                        // Re-reads the row so listeners get the stored copy; if the insert fails,
                        // the unsaved server item is reported instead.
                        item = findByType(type);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ErrorMsgException e) {
                msg = e.getMessage();
                e.printStackTrace();
            }

            notifyInfo(item, type, msg);
        }
    }

    /**
     * Sends 0% progress straight away so listeners can react before the worker picks the job up.
     */
    public void download(PluginInfo info) {
        ensureWorker();

        notifyProgress(info, 0);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    private void doDownload(PluginInfo item) {
        // A null item or one without a download URL finishes at once with failure.
        if(item == null || TextUtils.isEmpty(item.getDurl())) {
            notifyFinished(item, false);
        }
        else {
            try {
                long dsize = item.getDsize();
                int percent = 0;
                if(item.getSize() > 0) {
                    // Starting percent from saved progress: 30000 of 120000 bytes gives 25.
                    percent = (int)(dsize * 100 / item.getSize());
                }
                notifyProgress(item, percent);

                // Clears a pause left from an earlier run so a resumed download does not stop on
                // its first check.
                pausedUrls.remove(item.getDurl());

                boolean success = false;
                URL url = new URL(item.getDurl());
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Any status other than 200 reports failure without touching the stored row.
                if(connection.getResponseCode() == 200) {
                    InputStream is = connection.getInputStream();
                    // getContentLength returns -1 when the server sends no length.
                    long total = connection.getContentLength();
                    File dir = new File(StorageDirs.PLUGIN_DIR + "/" + item.getType() + "/");
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, item.getType()+".tmp");
                    // A changed content length means the remote file differs, so the partial temp
                    // file is discarded and progress restarts at zero; listeners get onReset only
                    // if saved progress is lost.
                    if(total != item.getSize()) {
                        if(file.exists()) {
                            file.delete();
                            if(item.getDsize() > 0) {
                                notifyReset(item);
                            }
                        }
                        dsize = 0;
                        item.setDsize(dsize);
                    }
                    else if(!file.exists() || file.length() != dsize) {
                        dsize = 0;
                        if(item.getDsize() > 0) {
                            notifyReset(item);
                        }
                        item.setDsize(dsize);
                    }
                    // The row is saved as loading, pointing at the temp file, before any bytes are
                    // read.
                    item.setSize(total);
                    // loading
                    item.setStatus(2);
                    item.setPath(file.getAbsolutePath());
                    dao.update(item);
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    final int sbsize = 50*1024;
                    byte[] b = new byte[sbsize];
                    //read from seek
                    if(dsize > 0) {
                        // The response always starts at byte 0, so resuming skips the first dsize
                        // bytes of the stream and seeks the file to the same offset; skip may
                        // return fewer bytes than asked, hence the loop.
                        long hasted = 0;
                        do {
                            hasted += is.skip(dsize - hasted);
                        } while (hasted < dsize);
                        LogUtils.logError(this, "from:" + dsize + ", skip:" + hasted);
                        raf.seek(dsize);
                    }
                    int count;
                    while (true) {
                        // The pause flag is checked before each read of up to 50 KB, so a pause
                        // takes effect within one buffer.
                        if(pausedUrls.contains(item.getDurl())){
                            // paused
                            item.setStatus(3);
                            break;
                        }
                        count = is.read(b);
                        dsize += count;
                        // At end of stream read returns -1; this pass does not call setDsize, so
                        // the item keeps the byte count from the last write.
                        if(count < 0) {
                            success = true;
                            if(total < 0) {
                                // no content length: the size is what was read
                                item.setSize(item.getDsize());
                            }
                            // loaded
                            item.setStatus(1);
                            break;
                        }
                        item.setStatus(2);
                        raf.write(b, 0, count);
                        item.setDsize(dsize);
                        // Without a content length the percent stays 0; otherwise e.g. 61440 of
                        // 122880 bytes gives 50.
                        percent = total > 0 ? (int)(dsize * 100 / total) : 0;
                        notifyProgress(item, percent);
                    }
                    raf.close();
                    is.close();

                    File finalFile = file;
                    if(success) {
                        //rename
                        String ext = null;
                        // The extension is everything from the URL's last dot, so type font with
                        // .../font.zip ends as font.zip; with no dot it falls back to .jar.
                        if(item.getDurl().lastIndexOf(".") != -1) {
                            ext = item.getDurl().substring(item.getDurl().lastIndexOf("."));
                        }
                        if(TextUtils.isEmpty(ext)) {
                            ext = ".jar";
                        }
                        finalFile = new File(dir, item.getType() + ext);
                        // Any earlier file with the final name is deleted first so the rename can
                        // take its place.
                        if(finalFile.exists()) {
                            finalFile.delete();
                        }
                        file.renameTo(finalFile);
                    }
                    // After a pause the path stays on the .tmp file, which isDownloaded rejects.
                    item.setPath(finalFile.getAbsolutePath());
                    dao.update(item);
                    if(item.isPaused()){
                        notifyPaused(item);

                    }else {
                        notifyFinished(item, success);

                    }
                }
                else {
                    notifyFinished(item, false);
                }


            } catch (IOException ee) {
                // An I/O failure saves the row with its current progress as status 3, the same
                // status a pause sets, then reports failure.
                ee.printStackTrace();
                item.setStatus(3);
                try {
                    dao.update(item);
                } catch (SQLException e) {
                    ee.printStackTrace();
                }
                notifyFinished(item, false);
            } catch (SQLException e) {
                // A database failure reports failure without changing the status.
                e.printStackTrace();
                notifyFinished(item, false);
            }
        }
    }

    /**
     * Only flags the URL; the worker stops at its next buffer check and saves the row with status
     * 3.
     */
    public void pause(PluginInfo info) {
        if(info != null && !TextUtils.isEmpty(info.getDurl())) {
            LogUtils.logError(this, "pause:" + info.getDurl());

            pausedUrls.add(info.getDurl());
        }
    }

    /**
     * Each notify method posts to the main looper, so listeners run on the UI thread in the order
     * the events were posted.
     */
    private void notifyTypeLoading(final String type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onLoading(type);
                }
            }
        });
    }

    private void notifyInfo(final PluginInfo info, final String type, final String err) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onInfoLoaded(info, type, err);
                }
            }
        });
    }

    private void notifyProgress(final PluginInfo info, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onProgress(info, percent);
                }
            }
        });
    }

    private void notifyFinished(final PluginInfo info, final boolean res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onFinished(info, res);
                }
            }
        });
    }

    private void notifyPaused(final PluginInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onPaused(info);
                }
            }
        });
    }
    private void notifyReset(final PluginInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(PluginListener l : listeners) {
                    l.onReset(info);
                }
            }
        });
    }

    public interface PluginListener {
        void onLoading(String type);
        void onInfoLoaded(PluginInfo info, String type, String err);
        void onProgress(PluginInfo info, int percent);
        void onFinished(PluginInfo info, boolean res);
        void onPaused(PluginInfo info);
        void onReset(PluginInfo info);
    }

    /**
     * Holds the manager through a SoftReference and drops the message if it has been cleared. what
     * 1 carries a type string for fetchInfo, what 2 a PluginInfo for doDownload, and other codes
     * are ignored. Messages run one at a time, so a running download delays later loads until it
     * ends.
     */
    static class PluginHandler extends Handler {
        private SoftReference<PluginDownloadManager> manager;

        public PluginHandler(Looper l, PluginDownloadManager m) {
            super(l);
            manager = new SoftReference<>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            PluginDownloadManager m = manager == null ? null : manager.get();
            if(m != null) {
                switch (msg.what) {
                    case 1: {
                        m.fetchInfo(msg.obj == null ? null : msg.obj.toString());
                        break;
                    }
                    case 2: {
                        m.doDownload((PluginInfo)msg.obj);
                        break;
                    }
                }
            }
        }
    }
}
