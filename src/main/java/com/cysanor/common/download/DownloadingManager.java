/*
 * Runs a persistent download queue: tasks are stored as rows through an ORMLite DAO, offered to a
 * bounded in-memory queue, and taken one at a time by a single background thread that streams each
 * URL into a .tmp file and renames it when the stream ends. The public methods (add, resume,
 * pause, queue, delete) change a task's row and queue membership from the caller's thread. The
 * worker re-reads the shared currentTask status between buffers, which is how pause and delete
 * reach a running transfer. Each status change goes as a Message to a main-looper Handler, which
 * updates the notification, shows toasts and calls listeners on the UI thread.
 */
package com.cysanor.common.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.db.CommonDatabaseHelper;
import com.cysanor.common.download.DownloadingConstants.DownloadStatus;
import com.cysanor.common.download.DownloadingConstants.DownloadTag;
import com.cysanor.common.download.ui.DownloadingNotification;
import com.cysanor.common.utils.FileUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 管理类，包含下载列表，自动下载功能
 */
public class DownloadingManager {
    private static final String LOG_TAG = DownloadingManager.class.getSimpleName();
    /**
     * Task the worker thread is transferring; it is set from waitingQueue.take() and reset to null
     * at the end of each pass. Other threads read it to report DOWNLOADING and write its status to
     * pause or delete the transfer in progress.
     */
    private DownloadingEntity currentTask;
    /**
     * Tasks waiting for the worker, in FIFO order; membership checks use DownloadingEntity's
     * equals. Capacity is 20: offer() returns false once the queue is full, and the task is then
     * not queued.
     */
    private BlockingQueue<DownloadingEntity> waitingQueue = new ArrayBlockingQueue<DownloadingEntity>(20);
    /**
     * Tasks taken while offline, or that hit an IOException with no network, kept with status
     * PAUSED until resumePendingTasks re-queues them.
     */
    private List<DownloadingEntity> pendingTasks = new ArrayList<DownloadingEntity>();
    /**
     * The helper methods fetch this again from the database helper if it is ever null.
     */
    private Dao<DownloadingEntity, Integer> taskDao;
    /**
     * Main-looper handler: message what=1 carries a task status update, and what=2 carries a file
     * Uri to install.
     */
    private Handler uiHandler;
    private DownloadingNotification notification;
    /**
     * Guarded by synchronizing on the list itself in add, remove and dispatch; adding a listener
     * that is already present does nothing.
     */
    private List<DownloadChangeListener> listeners;

    /**
     * The instance is built when SingletonHolder is first loaded, so the first call also opens the
     * DAO and starts the worker thread.
     */
    public static synchronized DownloadingManager getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        public static final DownloadingManager instance = new DownloadingManager();
    }

    private DownloadingManager() {
        listeners = new ArrayList<DownloadChangeListener>(2);
        notification = new DownloadingNotification();
        uiHandler = new DownloadHandler(this);
        taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        // A single-thread executor means at most one download runs at a time; downloadLoop blocks
        // on the queue, so this thread is dedicated to it.
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "DownloadingManager#downloading");
                // Runs one step below normal priority, so the UI thread is favored when both are
                // ready to run.
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        executor.execute(downloadLoop);
    }

    public void addListener(DownloadChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadChangeListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Returns every stored row, newest updateTime first, regrouped so unfinished tasks come before
     * finished ones while each group keeps that order. For example, rows A (finished, time 30), B
     * (unfinished, 20) and C (unfinished, 10) come back as B, C, A. Statuses on unfinished rows
     * are overlaid in memory only and never saved. Returns null if the query throws.
     */
    public List<DownloadingEntity> getAllTasks() {
        QueryBuilder<DownloadingEntity, Integer> query = taskDao.queryBuilder();
        // ascending=false, so the most recently updated row comes first.
        query.orderBy("updateTime", false);
        List<DownloadingEntity> lsTasks = null;
        try {
            lsTasks = taskDao.query(query.prepare());
            if (lsTasks != null) {
                List<DownloadingEntity> lsWait = new ArrayList<DownloadingEntity>();
                List<DownloadingEntity> lsFinish = new ArrayList<DownloadingEntity>();
                for (DownloadingEntity task : lsTasks) {
                    if (task.isFinished()) {
                        lsFinish.add(task);
                    } else {
                        if (!lsWait.contains(task)) {
                            // Queued rows read WAITING, the running one DOWNLOADING, and any other
                            // row reads NONE when idle or PAUSED when active.
                            if (waitingQueue.contains(task)) {
                                task.setStatus(DownloadStatus.WAITING);
                            } else if (currentTask != null && currentTask.isActive() && currentTask.getId() == task.getId()) {
                                task.setStatus(DownloadStatus.DOWNLOADING);
                            } else {
                                if (task.isIdle()) {
                                    task.setStatus(DownloadStatus.NONE);
                                } else if (task.isActive()) {
                                    task.setStatus(DownloadStatus.PAUSED);
                                }
                            }

                            lsWait.add(task);
                        }
                    }
                }
                // The list returned by the DAO is reused: it is cleared and refilled with the
                // unfinished rows, then the finished ones.
                lsTasks.clear();
                lsTasks.addAll(lsWait);
                lsTasks.addAll(lsFinish);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lsTasks;
    }

    /**
     * Stamps updateTime and stores the row. Returns the id of the entity that createIfNotExists
     * hands back, or 0 when the DAO is missing or the insert throws.
     */
    private int insertTask(DownloadingEntity task) {
        int id = 0;
        if (taskDao == null) {
            taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        }
        if (taskDao != null) {
            try {
                task.setUpdateTime(System.currentTimeMillis());
                id = taskDao.createIfNotExists(task).getId();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Writes the entity's fields to its row by id; returns false when the DAO is missing or the
     * update throws. The worker calls this after every buffer, so currentSize survives an
     * interrupted transfer.
     */
    private boolean updateTask(DownloadingEntity task) {
        if (taskDao == null) {
            taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        }
        if (taskDao != null) {
            try {
                taskDao.update(task);
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the row as stored, without the live status overlay that getTaskByUniqueKey applies;
     * null when no row matches or the query throws.
     */
    public DownloadingEntity getTaskById(int id) {
        if (taskDao == null) {
            taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        }
        DownloadingEntity entity = null;
        if (taskDao != null) {
            try {
                entity = taskDao.queryForId(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Looks up a task by its "uniquely" column and overlays its live status. The running task wins
     * over a queued one; unfinished rows otherwise read PAUSED if active or NONE if idle, and
     * finished rows keep their stored status. Returns null for an empty key, no match or a query
     * error.
     */
    public DownloadingEntity getTaskByUniqueKey(String uniqueKey) {
        if (taskDao == null) {
            taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        }
        DownloadingEntity entity = null;
        if (taskDao != null && !TextUtils.isEmpty(uniqueKey)) {
            try {
                entity = taskDao.queryForFirst(taskDao.queryBuilder().where().eq("uniquely", uniqueKey).prepare());
                if (entity != null) {
                    if (currentTask != null && currentTask.isActive() && currentTask.getId() == entity.getId()) {
                        entity.setStatus(DownloadStatus.DOWNLOADING);
                    } else if (waitingQueue.contains(entity)) {
                        entity.setStatus(DownloadStatus.WAITING);
                    } else if (!entity.isFinished()) {
                        if (entity.isActive()) {
                            entity.setStatus(DownloadStatus.PAUSED);
                        } else if (entity.isIdle()) {
                            entity.setStatus(DownloadStatus.NONE);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * True only when at least one row was removed; false on a missing DAO, no match or an error.
     */
    private boolean deleteTaskRecord(int id) {
        if (taskDao == null) {
            taskDao = CommonDatabaseHelper.getInstance(CommonApp.getContext()).getDownloadDao();
        }
        if (taskDao != null) {
            try {
                if (taskDao.deleteById(id) > 0) {
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Creates a WAITING row and queues it right away; returns the new id, or 0 when the url is
     * empty or the insert fails. totalSize is only a starting value, because the worker resets
     * progress when the server's Content-Length differs. If 20 tasks are already queued, the row
     * stays saved as WAITING but is not queued and no update is posted.
     */
    public int addTask(String url, String iconUrl, String name, String description, String uniqueKey, long totalSize, DownloadTag tag) {
        int lastId = 0;
        if (!TextUtils.isEmpty(url)) {
            DownloadingEntity task = new DownloadingEntity();
            task.setDescription(description);
            task.setCurrentSize(0L);
            task.setIconUrl(iconUrl);
            task.setName(name);
            task.setTotalSize(totalSize);
            task.setStatus(DownloadStatus.WAITING);
            task.setTag(tag);
            task.setUrl(url);
            task.setUniqueKey(uniqueKey);

            lastId = insertTask(task);
            LogUtils.info(LOG_TAG, "id=" + lastId);
            if (lastId >= 0) {
                task.setId(lastId);
                if (waitingQueue.offer(task)) {
                    postUpdateAtFront(task);
                }
            }
        }
        return lastId;
    }

    /**
     * Stores the same record as addTask but with status NONE and never queues it; it can be
     * started later through resumeTask or queueTask.
     */
    public int createIdleTask(String url, String iconUrl, String name, String description, String uniqueKey, long totalSize, DownloadTag tag) {
        int lastId = 0;
        if (!TextUtils.isEmpty(url)) {
            DownloadingEntity task = new DownloadingEntity();
            task.setDescription(description);
            task.setCurrentSize(0L);
            task.setIconUrl(iconUrl);
            task.setName(name);
            task.setTotalSize(totalSize);
            task.setStatus(DownloadStatus.NONE);
            task.setTag(tag);
            task.setUrl(url);
            task.setUniqueKey(uniqueKey);

            lastId = insertTask(task);
            LogUtils.info(LOG_TAG, "id=" + lastId);
            if (lastId >= 0) {
                task.setId(lastId);
            }
        }
        return lastId;
    }

    /**
     * Returns false only when no row has taskId; a task that is already running or queued returns
     * true with nothing changed. Otherwise the row is saved as WAITING with a new updateTime,
     * which moves it to the top of getAllTasks, and is then offered to the queue.
     */
    public boolean resumeTask(int taskId) {
        boolean isSuc = true;
        DownloadingEntity task = getTaskById(taskId);
        if (task != null) {
            if ((currentTask == null || currentTask.getId() != taskId) && !waitingQueue.contains(task)) {
                if (task.getStatus() != DownloadStatus.WAITING) {
                    task.setStatus(DownloadStatus.WAITING);
                    task.setUpdateTime(System.currentTimeMillis());
                    updateTask(task);
                }
                if (waitingQueue.offer(task)) {
                    postUpdateAtFront(task);
                }
            }
        } else {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Setting currentTask's status is how a running transfer is reached, because the worker
     * re-checks currentTask.isActive() before every buffer. A queued task is removed from the
     * queue so the worker never takes it. Returns true even for an unknown id.
     */
    public boolean pauseTask(int taskId) {
        DownloadingEntity task = getTaskById(taskId);
        if (task != null) {
            task.setStatus(DownloadStatus.PAUSED);
            task.setUpdateTime(System.currentTimeMillis());
            if (currentTask != null && task.getId() == currentTask.getId()) {
                currentTask.setStatus(DownloadStatus.PAUSED);
            }
            if (waitingQueue.contains(task)) {
                waitingQueue.remove(task);
            }

            updateTask(task);
            postUpdateAtFront(task);
        }
        return true;
    }

    /**
     * Does not check whether the task is the one currently running. The update is posted only when
     * the save succeeds, and the offer happens either way, so the return value reflects the save
     * and not the offer.
     */
    public boolean queueTask(int taskId) {
        DownloadingEntity task = getTaskById(taskId);
        boolean isSuc = true;
        if (task != null && !waitingQueue.contains(task)) {
            task.setStatus(DownloadStatus.WAITING);
            task.setUpdateTime(System.currentTimeMillis());
            isSuc = updateTask(task);
            if (isSuc) {
                postUpdateAtFront(task);
            }
            waitingQueue.offer(task);
        }
        return isSuc;
    }

    /**
     * Removes the row first. If the task is running, marking currentTask DELETED lets the worker
     * remove its partial file once it stops; otherwise the task is dropped from the queue. The
     * file at the stored path is deleted here only when the row delete succeeded.
     */
    public boolean deleteTask(int taskId) {
        DownloadingEntity task = getTaskById(taskId);
        boolean isSuc = false;
        if (task != null) {
            isSuc = deleteTaskRecord(taskId);
            task.setStatus(DownloadStatus.DELETED);
            if (currentTask != null && currentTask.equals(task)) {
                currentTask.setStatus(DownloadStatus.DELETED);
            } else if (waitingQueue.contains(task)) {
                waitingQueue.remove(task);
            }
            if (isSuc) {
                postUpdateAtFront(task);
                if (!TextUtils.isEmpty(task.getFilePath())) {
                    FileUtils.deleteFile(task.getFilePath());
                }
            }
        }
        return isSuc;
    }

    /**
     * Re-queues each parked task that is not already waiting, saving it as WAITING, then empties
     * the list. Tasks that do not fit in the 20-slot queue are cleared from the list as well.
     */
    public void resumePendingTasks() {
        synchronized (pendingTasks) {
            LogUtils.debug(LOG_TAG, "tmp size:" + pendingTasks.size());
            if (!pendingTasks.isEmpty()) {
                for (DownloadingEntity task : pendingTasks) {
                    if (!waitingQueue.contains(task)) {
                        task.setStatus(DownloadStatus.WAITING);
                        LogUtils.debug(LOG_TAG, "connected: " + task.getName());
                        updateTask(task);
                        postUpdateAtFront(task);
                        waitingQueue.offer(task);
                    }
                }
                pendingTasks.clear();
            }
        }
    }

    /**
     * Takes a name from Content-Disposition, else from the URL path, else the current time in
     * milliseconds, so the result is never empty. Example: the header attachment;
     * filename="my%20app.apk" gives my%20app.apk once the quotes are removed, then my app.apk
     * after URL decoding.
     */
    private String resolveFileName(HttpURLConnection conn) {
        String filename = "";
        if (conn != null) {
            String headerField = conn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(headerField)) {
                int index = headerField.indexOf("filename=");
                if (index != -1) {
                    // A quoted value is cut at its closing quote; an unquoted value runs to the
                    // end of the header.
                    filename = headerField.substring(index + "filename=".length()).trim();
                    if (filename.startsWith("\"")) {
                        filename = filename.substring(1);
                        if (filename.indexOf('"') != -1) {
                            filename = filename.substring(0, filename.indexOf('"'));
                        }
                    }
                }
                try {
                    // Decoding also turns '+' into a space. It runs even when no filename= was
                    // found, in which case it decodes the empty string.
                    filename = URLDecoder.decode(filename, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only the text after the last slash is kept, and a bare . or .. is emptied so
                // that the URL fallback below is used.
                filename = filename.substring(filename.lastIndexOf('/') + 1);
                if (".".equals(filename) || "..".equals(filename)) {
                    filename = "";
                }
            }

            if (TextUtils.isEmpty(filename)) {
                // getFile() includes the query: /files/Tool.APK?v=2 becomes tool.apk?v=2, then
                // tool.apk after cutting at the last question mark.
                filename = conn.getURL().getFile();
                filename = filename.substring(conn.getURL().getFile().lastIndexOf("/") + 1).toLowerCase();
                if (filename.contains("?")) {
                    filename = filename.substring(0, filename.lastIndexOf("?"));
                }
                // Only an exact content type of application/vnd.android adds the suffix; a type
                // that carries parameters does not match.
                if ("application/vnd.android".equals(conn.getContentType())) {
                    // android安装包后缀
                    if (!filename.endsWith(".apk")) {
                        filename = filename + ".apk";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(filename)) {
            filename = String.valueOf(System.currentTimeMillis());
        }
        return filename;
    }

    /**
     * Returns a path in the download directory that no existing file uses, adding (n) before the
     * last extension. Example: if app.apk exists it tries app(1).apk, app(2).apk and so on, and a
     * name with no dot, such as readme, becomes readme(1). The check is made on the final name,
     * while the worker writes to that name plus .tmp.
     */
    private String getUniqueFilePath(String filename) {
        String filepath = null;
        File pathFile = new File(StorageDirs.DOWNLOAD_DIR);
        if (!pathFile.exists() || !pathFile.isDirectory()) {
            // Creates the download directory along with any missing parents.
            pathFile.mkdirs();
        }
        File file = new File(pathFile, filename);
        if (file.exists() && file.isFile()) {
            int lastPos = filename.lastIndexOf(".");
            String name = null;
            String suffix = null;
            if (lastPos != -1) {
                name = filename.substring(0, lastPos);
                suffix = filename.substring(lastPos);
            }
            if (name == null) {
                name = "";
            }
            if (suffix == null) {
                suffix = "";
            }

            int num = 1;
            boolean isContinue = true;
            while (isContinue) {
                file = new File(pathFile, name + "(" + num + ")" + suffix);
                if (file.exists() || file.isFile()) {
                    num++;
                } else {
                    filepath = file.getPath();
                    isContinue = false;
                }
            }
        } else {
            filepath = file.getAbsolutePath();
        }
        return filepath;
    }

    /**
     * Puts the update ahead of any messages already waiting on the main thread, so state changes
     * made by the public methods show before pending progress updates.
     */
    private void postUpdateAtFront(DownloadingEntity task) {
        Message lMsg = Message.obtain();
        lMsg.what = 1;
        lMsg.arg1 = task.getId();
        lMsg.obj = task;
        uiHandler.sendMessageAtFrontOfQueue(lMsg);
    }

    /**
     * Appends to the end of the main queue; the worker uses it for progress, which keeps those
     * updates in order.
     */
    private void postUpdate(DownloadingEntity task) {
        Message lMsg = Message.obtain();
        lMsg.what = 1;
        lMsg.arg1 = task.getId();
        lMsg.obj = task;
        uiHandler.sendMessage(lMsg);
    }

    /**
     * Runs on the main looper, so notifications, toasts and listeners are touched only on the UI
     * thread. It holds the manager through a SoftReference and drops the message once that
     * reference has been cleared.
     */
    static class DownloadHandler extends Handler {
        private SoftReference<DownloadingManager> managerRef;

        public DownloadHandler(DownloadingManager manager) {
            super(Looper.getMainLooper());
            managerRef = new SoftReference<DownloadingManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadingManager instance = managerRef == null ? null : managerRef.get();
            if (instance != null) {
                switch (msg.what) {
                    case 1:
                        DownloadingEntity task = (DownloadingEntity) msg.obj;
                        if (task == null) {
                            task = instance.getTaskById(msg.what);
                        }
                        instance.dispatchStatus(task);
                        break;
                    case 2:
                        // what=2 hands the finished file's Uri to NetworkUtils.installApk.
                        if (msg.obj != null && msg.obj instanceof Uri) {
                            Uri uri = (Uri) msg.obj;
                            NetworkUtils.installApk(CommonApp.getContext(), uri);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Each pass takes one task, blocking while the queue is empty, then checks the network,
     * connects, follows at most one redirect, writes the body to the .tmp file and finalizes it.
     * Each continue, and the end of a pass, resets currentTask to null. An InterruptedException
     * from take() ends the loop and the worker thread with it.
     */
    private Runnable downloadLoop = new Runnable() {

        @Override
        public void run() {
            try {
                while (true) {
                    if (currentTask == null) {
                        currentTask = waitingQueue.take();
                        // Without network the task is parked in pendingTasks as PAUSED; removing
                        // it first keeps the list free of duplicates.
                        if (!NetworkUtils.isNetworkAvailable(CommonApp.getContext())) {
                            if (pendingTasks.contains(currentTask)) {
                                pendingTasks.remove(currentTask);
                            }
                            pendingTasks.add(currentTask);
                            currentTask.setStatus(DownloadStatus.PAUSED);
                            updateTask(currentTask);
                            postUpdateAtFront(currentTask);
                            currentTask = null;
                            continue;
                        }
                        File file = new File(StorageDirs.DOWNLOAD_DIR);
                        if (!file.exists() || !file.isDirectory()) {
                            // Only the last directory level is created here; getUniqueFilePath
                            // creates any missing parents later.
                            file.mkdir();
                        }
                        // A task that is neither active nor idle is skipped without opening a
                        // connection.
                        if (!currentTask.isActive() && !currentTask.isIdle()) {
                            currentTask = null;
                            continue;
                        }

                        HttpURLConnection conn = null;
                        try {
                            currentTask.setStatus(DownloadStatus.DOWNLOADING);
                            postUpdateAtFront(currentTask);
                            // realUrl stores the first redirect target, so later attempts connect
                            // to it directly.
                            String httpUrl = currentTask.getRealUrl();
                            if (TextUtils.isEmpty(httpUrl)) {
                                httpUrl = currentTask.getUrl();
                            }
                            conn = openConnection2(httpUrl);
                            conn.connect();

                            int code = conn.getResponseCode();
                            LogUtils.info(LOG_TAG, "http code:" + code);
                            // Only one redirect is followed; if the second response is also a
                            // redirect, its code is not 200 and the task is marked FAIL below.
                            if (isRedirectCode(code)) {
                                String location = conn.getHeaderField("Location");
                                if (TextUtils.isEmpty(location)) {
                                    location = conn.getHeaderField("location");
                                }
                                LogUtils.debug(LOG_TAG, "location:" + location);
                                if (!TextUtils.isEmpty(location)) {
                                    if (TextUtils.isEmpty(currentTask.getRealUrl())) {
                                        currentTask.setRealUrl(location);
                                        updateTask(currentTask);
                                    }
                                    conn.disconnect();
                                    conn = openConnection2(location);
                                    conn.connect();
                                }
                            }
                            // With no redirect, the original URL is recorded as realUrl.
                            if (TextUtils.isEmpty(currentTask.getRealUrl())) {
                                currentTask.setRealUrl(currentTask.getUrl());
                                updateTask(currentTask);
                            }

                            // If the task is no longer active after connecting, the pass ends
                            // before anything is written.
                            if (currentTask == null || !currentTask.isActive()) {
                                currentTask = null;
                                continue;
                            }
                            // Any response code other than 200 marks the task FAIL and ends the
                            // pass.
                            if (conn.getResponseCode() == 200) {
                                long newLen = conn.getContentLength();
                                // 通知更改记录
                                postUpdate(currentTask);
                                LogUtils.info(LOG_TAG, "new Length=" + newLen + ", last Length=" + currentTask.getTotalSize());
                                // A changed Content-Length means the stored partial data is not
                                // resumed: progress restarts at 0 and the old partial file is
                                // removed. Example: a task added with totalSize 0 whose server
                                // reports 4,000,000 starts again from byte 0. An unknown length
                                // comes back as -1 and is stored as -1.
                                if (newLen != currentTask.getTotalSize()) {
                                    currentTask.setCurrentSize(0L);
                                    currentTask.setTotalSize(newLen);
                                    updateTask(currentTask);
                                    if (!TextUtils.isEmpty(currentTask.getFilePath())) {
                                        File tmpFile = new File(currentTask.getFilePath());
                                        if (tmpFile.isFile() && tmpFile.exists()) {
                                            tmpFile.delete();
                                        }
                                    }
                                    postUpdate(currentTask);
                                }
                            } else {
                                currentTask.setStatus(DownloadStatus.FAIL);
                                updateTask(currentTask);
                                postUpdate(currentTask);
                                currentTask = null;
                                continue;
                            }
                            // The file name is resolved only on the first attempt, and later
                            // attempts reuse the stored path. The resolved name also becomes the
                            // task's name when none was given.
                            if (TextUtils.isEmpty(currentTask.getFilePath())) {
                                String filename = resolveFileName(conn);
                                LogUtils.debug(LOG_TAG, "filename=" + filename);
                                if (TextUtils.isEmpty(currentTask.getName()) && !TextUtils.isEmpty(filename)) {
                                    currentTask.setName(filename);
                                    updateTask(currentTask);
                                    postUpdateAtFront(currentTask);
                                }
                                String path = getUniqueFilePath(filename);
                                LogUtils.debug(LOG_TAG, "filepath=" + path);
                                currentTask.setFilePath(path);
                            }

                            // All writes go to path + .tmp, and the suffix is added only once. The
                            // .tmp path is what gets saved, so a resumed task reopens the same
                            // partial file.
                            String filename = currentTask.getFilePath();
                            if (!filename.endsWith(".tmp")) {
                                filename += ".tmp";
                            }
                            currentTask.setFilePath(filename);

                            if (currentTask.isActive()) {
                                updateTask(currentTask);

                                File file2 = new File(filename);
                                InputStream in = conn.getInputStream();
                                RandomAccessFile raFile = new RandomAccessFile(file2, "rw");
                                byte[] buffer = new byte[50 * 1024];
                                int index = 0;
                                // skip
                                if (currentTask.getCurrentSize() > 0) {
                                    long ski = 0;
                                    while (ski < currentTask.getCurrentSize() && currentTask.isActive()) {
                                        ski += in.skip(currentTask.getCurrentSize() - ski);
                                    }
                                    LogUtils.debugFor(this, "from:" + currentTask.getCurrentSize() + ", skip:"
                                            + ski);
                                    if (currentTask.isActive()) {
                                        raFile.seek(currentTask.getCurrentSize());
                                    }
                                }
                                long from = currentTask.getCurrentSize();
                                long ftime = System.currentTimeMillis();
                                // The status is re-read before every 50 KB read, so a change made
                                // from another thread is seen within one buffer.
                                while (currentTask.isActive()) {
                                    index = in.read(buffer);
                                    // Math.max keeps the -1 end-of-stream result from lowering the
                                    // byte count.
                                    from += Math.max(index, 0);
                                    currentTask.setCurrentSize(from);

                                    long nTime = System.currentTimeMillis();
                                    // End of stream marks the task FINISH and saves it. This post
                                    // is skipped if one went out less than 300 ms ago, and a
                                    // finished update is posted again after the rename below.
                                    if (index < 0 && currentTask.getCurrentSize() == from) {
                                        currentTask.setStatus(DownloadStatus.FINISH);
                                        currentTask.setUpdateTime(nTime);
                                        updateTask(currentTask);
                                        if (nTime - ftime >= 300) {
                                            postUpdate(currentTask);
                                        }
                                        break;
                                    }
                                    raFile.write(buffer, 0, index);
                                    // Progress is saved after every buffer, while UI updates are
                                    // throttled to one per 300 ms.
                                    updateTask(currentTask);

                                    long eclapsedmillis = nTime - ftime;
                                    if (eclapsedmillis >= 300) {
                                        postUpdate(currentTask);
                                        ftime = nTime;
                                    }
                                }
                                raFile.close();
                                in.close();
                                // On FINISH the .tmp suffix is stripped, any file already at the
                                // final path is deleted, and the temp file is renamed onto it; the
                                // final path is saved before the finished update is posted.
                                if (currentTask.isFinished()) {
                                    filename = currentTask.getFilePath();
                                    if (filename.endsWith(".tmp")) {
                                        int pos = filename.length() - ".tmp".length();
                                        filename = filename.substring(0, pos);
                                    }
                                    File rFile = new File(filename);
                                    if (rFile.exists()) {
                                        rFile.delete();
                                    }
                                    file2.renameTo(rFile);
                                    currentTask.setFilePath(filename);
                                    updateTask(currentTask);
                                    postUpdate(currentTask);

                                    // android下载apk提示安装
                                    if (isApkUrl(filename)) {
                                        // Sent with what=2 so the install request is made from the
                                        // main thread.
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        msg.obj = Uri.fromFile(rFile);
                                        uiHandler.sendMessage(msg);
                                    }
                                } else if (currentTask.isDeleted()) {
                                    if (!TextUtils.isEmpty(currentTask.getFilePath())) {
                                        FileUtils.deleteFile(currentTask.getFilePath());
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // On IOException a deleted task only loses its file. Otherwise the
                            // task is marked FAIL if the network is still up, or PAUSED and parked
                            // when it is not. Parking clears pendingTasks first, so this task is
                            // then the only one kept there.
                            if (currentTask.isDeleted()) {
                                if (!TextUtils.isEmpty(currentTask.getFilePath())) {
                                    FileUtils.deleteFile(currentTask.getFilePath());
                                }
                            } else {
                                if (NetworkUtils.isNetworkAvailable(CommonApp.getContext())) {
                                    currentTask.setStatus(DownloadStatus.FAIL);
                                } else {
                                    currentTask.setStatus(DownloadStatus.PAUSED);
                                    if (!pendingTasks.isEmpty()) {
                                        pendingTasks.clear();
                                    }
                                    pendingTasks.add(currentTask);
                                }

                                updateTask(currentTask);
                                postUpdate(currentTask);
                            }
                            e.printStackTrace();
                        } finally {
                            // Disconnects whichever connection is current, including the redirect
                            // target's.
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        currentTask = null;
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    private boolean isRedirectCode(int code) {
        // Redirects are followed by hand, see setInstanceFollowRedirects(false)
        if (code == 301 || code == 302 || code == 303 || code == 307) {
            return true;
        }
        return false;
    }

    /**
     * Builds an unconnected request with the app's user agent and the host as referer. Identity
     * encoding keeps Content-Length equal to the bytes written to disk, and automatic redirects
     * are off because the loop handles them itself. The connect timeout is 5 s and the read
     * timeout 15 s.
     */
    private HttpURLConnection openConnection2(String httpUrl) throws IOException {
        LogUtils.debug(LOG_TAG, "download url:" + httpUrl);
        HttpURLConnection res = (HttpURLConnection) new URL(httpUrl).openConnection();
        String userAgent = CommonApp.getApp().getUserAgent();
        res.setRequestProperty("User-agent", userAgent);
        res.addRequestProperty("referer", res.getURL().getHost());
        res.setRequestProperty("Accept-Encoding", "identity");
        res.setInstanceFollowRedirects(false);
        res.setConnectTimeout(5000);
        res.setReadTimeout(15000);
        return res;
    }

    /**
     * Case-insensitive suffix test on the final file path; returns false for null or empty input.
     */
    private boolean isApkUrl(String url) {
        return TextUtils.isEmpty(url) ? false : url.toLowerCase().endsWith(".apk");
    }

    /**
     * Checks finished, failed and deleted in that order and otherwise treats the task as in
     * progress; finished and failed also show a toast. Listeners are called afterwards under the
     * list's lock, so an add or remove from another thread waits until the dispatch ends.
     */
    private void dispatchStatus(DownloadingEntity task) {
        if (task.isFinished()) {
            notification.showFinished(task.getName());
            ToastUtils.show(CommonApp.getContext().getString(CommonResources.StringRes.txt_download_finish, task.getName()));
        } else if (task.isFailed()) {
            notification.showFailed(task.getName());
            ToastUtils.show(CommonApp.getContext().getString(CommonResources.StringRes.txt_download_fail, task.getName()));
        } else if (task.isDeleted()) {
            notification.cancel();
        } else {
            notification.showProgress(task.getName(), task.getTotalSize(), task.getCurrentSize());
        }
        synchronized (listeners) {
            for (DownloadChangeListener li : listeners) {
                li.onDownloadChanged(task);
            }
        }
    }
}
