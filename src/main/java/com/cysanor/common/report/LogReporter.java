/*
 * Records analytics log items and crash logs on background threads, stores them in local database
 * tables through ORMLite DAOs, and uploads them to report URLs as URL-encoded JSON arrays. Callers
 * use the static record methods, which put items on a bounded save queue. A single save thread
 * stores each item and then offers a string marker to a bounded post queue. A single post thread
 * reads each marker and uploads logs or crashes. init must run once before anything is queued;
 * until then, enqueueLog and the marker methods do nothing.
 */
package com.cysanor.common.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cysanor.common.CommonApp;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.db.CommonDatabaseHelper;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.HttpHelper;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.FileUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ObjectCache;
import com.j256.ormlite.dao.Dao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

    /**
     * Shared by every instance and by both upload paths. It sets how many rows make one log upload
     * and the row limit for each crash query. With 10, stored logs go up in groups of 10.
     */
    private static int batchSize = 10;
    private static final String TAG = LogReporter.class.getSimpleName();
    private boolean initialized = false;
    private Context context;
    /**
     * Compared against each saved item to choose an immediate full upload. No shown code assigns
     * it, so it stays null.
     */
    private LogItem currentItem;
    private boolean running = false;
    /**
     * Holds both LogItem and CrashLog objects. The save thread tells them apart with instanceof.
     */
    private BlockingQueue<Object> saveQueue;
    private ExecutorService saveExecutor;
    /**
     * Holds marker strings of the form "Action:<millis>", optionally ending in ":true", or
     * "Crash:<millis>". The post thread reads them in FIFO order.
     */
    private BlockingQueue<String> postQueue;
    private ExecutorService postExecutor;
    private static LogReporter instance;
    private static Handler mainHandler;

    private Dao<LogItem, Integer> logItemDao;
    private Dao<CrashLog, Integer> crashLogDao;


    /**
     * Creates a handler on the main looper and stores it in a static field, so each new instance
     * replaces the previous one.
     */
    private LogReporter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static LogReporter getInstance() {
        if(null == instance) {
            instance = new LogReporter();
        }
        return instance;
    }

    /**
     * Changes the static batch size. Both log and crash uploads use it for calls made after this
     * point.
     */
    public void setBatchSize(int size) {
        batchSize = size;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Body of the single save thread. It keeps taking from saveQueue while running is true, and
     * blocks when the queue is empty.
     */
    private Runnable saveRunnable =  new Runnable() {


        @Override
        public void run() {
            while (running) {
                Object take = null;
                try {
                    take = saveQueue.take();
                    // Crash path: the row is stored only when isInBackground is false. A JSON file
                    // is still written whenever a crash directory is set.
                    if (take instanceof CrashLog) {
                        CrashLog crashLog = (CrashLog) take;
                        //if is not background ,then dump the thrown log.
                        if (!isInBackground()) {
                            saveCrashLog(crashLog);
                        }
                        // Without a crash directory the file write is skipped, and continue moves
                        // on to the next item. The finally block still runs.
                        String crashDir = StorageDirs.crashDir;
                        //ensure crash dir is not null or empty.
                        if (TextUtils.isEmpty(crashDir)) {
                            continue;
                        }
                        JSONObject json = crashLog.toJson();
                        // The file name comes from the crash's time-date value plus ".crash", so
                        // two crashes with the same value write to the same path.
                        FileUtils.writeFile(crashDir + "/" + crashLog.getTimeDate() + ".crash", json.toString().getBytes("utf-8"));
                    } else if (take instanceof LogItem) {
                        // Any LogBatch held in ObjectCache is written before the current item, so
                        // cached items are stored ahead of it. The batch is then emptied and
                        // removed so it is not written twice.
                        boolean hasBatch = ObjectCache.contains(LogBatch.class);
                        if (hasBatch) {
                            LogBatch batch = (LogBatch) ObjectCache.get(LogBatch.class);
                            if (null != batch && batch.items != null) {
                                for (LogItem item : batch.items) {
                                    saveLogItem(item);
                                }
                                batch.items.clear();
                            }
                            ObjectCache.remove(LogBatch.class);
                        }
                        LogItem logItem = (LogItem) take;
                        saveLogItem(logItem);
                        // Every saved log offers an upload marker. A default marker only uploads
                        // once a full batch is stored, so single saves do not cause a request
                        // each.
                        if (currentItem == take) {
                            offerAction(true);
                        } else {
                            offerDefaultAction();
                        }
                    }
                } catch (InterruptedException e) {
                    LogUtils.logWarnTag(TAG, e.getMessage());
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } finally {
                    if (take != null) {
                        saveQueue.remove(take);
                    }
                }
            }
        }
    };

    /**
     * Body of the single post thread. All uploads run one after another here, so database reads
     * and deletes for uploads never overlap with each other.
     */
    private Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                String type = null;
                try {
                    type = postQueue.take();
                    LogUtils.logInfoWithThread(TAG, "post type:" + type);
                    if(isActionMarker(type)) {
                        LogUtils.logInfoWithThread(TAG, "postLogItems--->>>");
                        // A trailing ":true" selects the upload of every stored log. Any other
                        // action marker selects the single full-batch upload.
                        postLogItems(type.endsWith(":true"));
                    } else if(isCrashMarker(type)){
                        LogUtils.logInfoWithThread(TAG, "postCrashItems--->>>");
                        postCrashItems();
                    }
                    LogUtils.logInfoWithThread(TAG, "post type:" + type + " end");
                } catch (InterruptedException e) {
                    LogUtils.logWarnTag(TAG, e.getMessage());
                    e.printStackTrace();
                } finally {
                    if(null != type) {
                        postQueue.remove(type);
                    }
                }
            }
        }
    };

    /**
     * Uses the current time so that each marker is its own string. offer does not block, so the
     * marker is dropped if postQueue already holds 30 entries.
     */
    private void postCrashMarker() {
        if(!initialized) {
            return;
        }
        postQueue.offer("Crash:" + System.currentTimeMillis());
    }

    private void offerDefaultAction() {
        offerAction(false);
    }

    /**
     * For example, an immediate call at time 1000 offers "Action:1000:true" and a default call
     * offers "Action:1000".
     */
    private void offerAction(boolean isImmediately) {
        if(!initialized) {
            return;
        }
        String type = "Action:" + System.currentTimeMillis();
        if(isImmediately) {
            type += ":true";
        }
        postQueue.offer(type);
    }

    private boolean isCrashMarker(String msg) {
        return (msg != null && msg.startsWith("Crash:"));
    }

    private boolean isActionMarker(String msg) {
        return (msg != null && msg.startsWith("Action:"));
    }

    /**
     * Only the first call does anything. It stores the application context, gets both DAOs, and
     * starts one low-priority thread per queue.
     */
    public void init(Context context) {
        if(!initialized) {
            this.context = context.getApplicationContext();
            logItemDao = CommonDatabaseHelper.getInstance(this.context).getLogItemDao();
            crashLogDao = CommonDatabaseHelper.getInstance(this.context).getCrashLogDao();
            running = true;
            // The save queue holds 10 items. enqueueLog uses offer, so extra items are dropped
            // while the queue is full.
            int cap = 10;
            saveQueue = new ArrayBlockingQueue<Object>(cap);
            saveExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "static-log-service#save");
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });
            saveExecutor.execute(saveRunnable);

            cap = 30;
            postQueue = new ArrayBlockingQueue<String>(cap);
            postExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "static-log-service#post");
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });
            postExecutor.execute(postRunnable);
            // One second after startup, a crash marker and a default action marker are posted from
            // the main thread, so rows left from earlier runs get a chance to upload. By then
            // initialized is already true.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postCrashMarker();
                    offerDefaultAction();
                }
            }, 1000);

            // Set after both threads have started. Until then, enqueueLog and the marker methods
            // return without doing anything.
            initialized = true;
        }
    }

    /**
     * Null items and calls made before init are dropped without notice.
     */
    public void enqueueLog(LogItem item) {
        if(null == item) {
            return ;
        }
        if(!initialized) {
            return;
        }
        LogUtils.logInfoWithThread(TAG, item.toString());
        saveQueue.offer(item);
    }

    /**
     * Returns the app's debug-enabled flag. Both crash saving and crash upload check it.
     */
    private boolean isInBackground() {
        CommonApp instance = CommonApp.getApp();
        return instance.isDebugEnabled();
    }

    /**
     * Sends the items as one JSON array that is URL-encoded as UTF-8. Any non-null response counts
     * as success and deletes exactly those rows. A null response keeps the rows for a later
     * upload.
     */
    private boolean postLogBatch(String url, List<LogItem> items) throws JSONException, UnsupportedEncodingException, ErrorMsgException {
        JSONArray array = new JSONArray();
        for(LogItem item : items) {
            array.put(item.toJson());
        }
        LogUtils.logInfoWithThread(TAG, "post log now>>>>>>>>>>>>");
        String result = HttpHelper.postJson(url, URLEncoder.encode(array.toString(), "UTF-8"));
        LogUtils.logInfoWithThread(TAG, "post log result:" + result);
        boolean success = false;
        if(null != result) {
            deleteLogItems(items);
            success = true;
        }
        return success;
    }


    /**
     * Loads every stored log, then sends full batches taken from the front of the list, followed
     * by one smaller batch for the rest. With batchSize 10 and 23 rows, it sends 10, 10 and then
     * 3. A failed batch is not retried in this call.
     */
    private void postAllLogs(String url) {
        List<LogItem> items = null;
        try {
            items = loadAllLogItems();
            LogUtils.logWarnTag(TAG, "postAllLogs -- size: " + (items == null ? 0: items.size()));
            if(items != null) {
                List<LogItem> batchLogs = new ArrayList<LogItem>();
                int times = 1;
                // The loop removes items from the list, so the remaining count goes down on each
                // pass.
                while(items.size() >= batchSize) {
                    batchLogs.clear();
                    for(int i = 0 ; i < batchSize ; i ++) {
                        batchLogs.add(items.remove(0));
                    }
                    postLogBatch(url, batchLogs);
                    LogUtils.logWarnTag(TAG, "postAllLogs -- times: " + times);
                    times ++;
                }
                // Only a non-empty remainder is sent. The loop has already left fewer than
                // batchSize items.
                if(items.size() > 0 && items.size() < batchSize) {
                    LogUtils.logWarnTag(TAG, "postAllLogs -- times: " + times);
                    postLogBatch(url, items);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetErrorException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        } finally {
            if(null != items) {
                items.clear();
            }
        }
    }

    /**
     * Returns early without network or a report URL, and the rows stay stored. The default path
     * reads at most batchSize rows and uploads only when the read fills a whole batch.
     */
    private void postLogItems(boolean isImediately) {
        String url = CommUrlManager.getReportLogsUrl();
        LogUtils.logDebugTag(TAG, "postLogItems");
        if (!NetworkUtils.isNetworkAvailable(CommonApp.getAppContext()) || TextUtils.isEmpty(url)) {
            return;
        }
        boolean success = false;
        List<LogItem> items = null;
        if(isImediately) {
            postAllLogs(url);
        }else {
            try {
                items = queryLogItems(batchSize);
                LogUtils.logInfoWithThread(TAG, "post log size:" + (items == null ? 0 : items.size()));
                // A partial batch stays stored until later saves fill it. For example, with 25
                // rows and batchSize 10, two batches are sent and 5 rows wait.
                if (items != null && items.size() == batchSize) {
                    success = postLogBatch(url, items);
                    if (success) {
                        // After a successful upload, another default marker is queued, which sends
                        // the next full batch, and so on until fewer than batchSize rows remain.
                        offerDefaultAction();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (NetErrorException e1) {
                e1.printStackTrace();
            } catch (ErrorMsgException e1) {
                e1.printStackTrace();
            } finally {
                if (items != null) {
                    items.clear();
                }
            }
        }
    }

    /**
     * Crash upload needs a report URL, a false debug flag and a network type equal to "wifi"
     * ignoring case. If any check fails, the rows stay stored.
     */
    private void postCrashItems() {
        String url = CommUrlManager.getReportErrorUrl();
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(isInBackground()) {
            return;
        }
        if(!"wifi".equalsIgnoreCase(NetworkUtils.getNetworkType())) {
            return;
        }
        if(isInBackground()) {
            return;
        }
        // At most batchSize crash rows are sent in each request.
        List<CrashLog> crashLogs = queryCrashLogs(batchSize);
        LogUtils.logInfoWithThread(TAG, "postCrashItems size:"+ (crashLogs == null ? 0 : crashLogs.size()));
        if(crashLogs != null && !crashLogs.isEmpty()) {
            try {
                String result = null;
                JSONArray array = new JSONArray();
                for(CrashLog log : crashLogs) {
                    array.put(log.toJson());
                }
                result  = HttpHelper.postJson(url, URLEncoder.encode(array.toString(), "UTF-8"));
                LogUtils.logInfoWithThread(TAG, "postCrashItems result:" + result);
                if(null != result) {
                    deleteCrashLogs(crashLogs);
                    // A full batch may mean more rows are waiting, so another crash marker is
                    // queued. This repeats until a query returns fewer rows.
                    if(crashLogs.size() == batchSize) {
                        postCrashMarker();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NetErrorException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ErrorMsgException e) {
                e.printStackTrace();
            } finally {
                crashLogs.clear();
            }
        }
    }

    /**
     * Builds a log item with a message and an extra JSON string. Like every record method, it does
     * nothing until init has run.
     */
    public static void recordLogWithJson(String channelId, String actionId, String did,
                              String msg, String json) {
        LogItem item = new LogItem(channelId, actionId);
        item.setDid(did);
        item.setMsg(msg);
        item.setJsonstring(json);
        submitLog(item);
    }

    public static void recordLogWithMsg(String channelId, String actionId, String did, String msg) {
        LogItem item = new LogItem(channelId, actionId);
        item.setDid(did);
        item.setMsg(msg);
        submitLog(item);
    }


    public static void recordLogWithDid(String channelId, String actionId, String did) {
        LogItem item = new LogItem(channelId, actionId);
        item.setDid(did);
        submitLog(item);
    }

    public static void recordLog(String channelId, String actionId) {
        LogItem item = new LogItem(channelId, actionId);
        submitLog(item);
    }

    /**
     * Any static caller can use this to enqueue an item that is already built. Null is ignored.
     */
    public static void submitLog(LogItem item) {
        if(null != item) {
            LogReporter reporter = LogReporter.getInstance();
            reporter.enqueueLog(item);
        }
    }

    /**
     * Alias that records a log with a did value.
     */
    public static void report(String channelId, String actionId, String did) {
        recordLogWithDid(channelId, actionId, did);
    }

    /**
     * createOrUpdate inserts the row or overwrites a matching one. SQL errors are only printed,
     * and the item is then lost.
     */
    private void saveLogItem(LogItem item) {
        if(logItemDao == null) {
            return;
        }
        if(null == item) {
            return;
        }
        try {
            logItemDao.createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the DAO is missing or the query fails, and callers treat null as having
     * nothing to send.
     */
    private List<LogItem> queryLogItems(long batch)  {
        List<LogItem> logItems = null;
        if(logItemDao == null) {
            return logItems;
        }
        try {
            logItems =  logItemDao.queryBuilder().limit(batch).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logItems;
    }

    /**
     * Loads the whole log table at once. It returns null when the DAO is missing or on a SQL
     * error.
     */
    public List<LogItem> loadAllLogItems() {
        List<LogItem> logItems = null;
        if(logItemDao == null) {
            return logItems;
        }
        try {
            logItems = logItemDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logItems;
    }


    /**
     * Deletes exactly the given rows. Empty or null lists are skipped.
     */
    private void deleteLogItems(List<LogItem> logItems) {
        if(logItemDao == null) {
            return;
        }
        if(null == logItems || logItems.isEmpty()) {
            return ;
        }
        try {
            logItemDao.delete(logItems);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a crash row using the same insert-or-update rule as log items.
     */
    private  void saveCrashLog(CrashLog crashLog) {
        if(crashLogDao == null) {
            return;
        }
        if(crashLog == null) {
            return;
        }
        try {
            crashLogDao.createOrUpdate(crashLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads up to the limit in crash rows. It returns null when the DAO is missing or the query
     * fails.
     */
    private List<CrashLog> queryCrashLogs(long limit) {
        List<CrashLog> crashLogs = null;
        if(crashLogDao == null) {
            return crashLogs;
        }
        try {
            crashLogs = crashLogDao.queryBuilder().limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return crashLogs;
    }


    /**
     * Deletes only the crash rows that were just uploaded.
     */
    private void deleteCrashLogs(List<CrashLog> crashLogs) {
        if(crashLogDao == null) {
            return;
        }
        if(null == crashLogs || crashLogs.isEmpty()) {
            return ;
        }
        try {
            crashLogDao.delete(crashLogs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holder the save thread reads from ObjectCache. Its items are written to the database before
     * the next log item.
     */
    private static class LogBatch {
        List<LogItem> items = new ArrayList<LogItem>();
    }
}
