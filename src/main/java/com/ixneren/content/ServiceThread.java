/*
 * Runs a book download service on one handler thread that keeps per-book download queues in three
 * maps (waiting, downloading, paused), with a fair lock guarding moves between them. startWork
 * must come first: it starts the thread, creates the handler that runs commands, loads saved tasks
 * from the database and listens for network messages that start or stop a single worker. The
 * worker takes queues from the waiting map and builds each chapter list from the book's catalog
 * and the id set returned by BookApi. It fetches content in batches of five and persists whatever
 * is left. stopWork saves unfinished queues, stops the worker and clears all three maps.
 */
package com.ixneren.content;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.content.aidl.DownloadModel;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.content.aidl.DownloadTask;
import com.ixneren.content.aidl.DownloadTaskEntity;
import com.ixneren.reader.ui.NetStateManager;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.ChargeVolumeBean;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.network.BookApi;
import com.ixneren.readerapi.network.ChapterApi;
import com.google.gson.Gson;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Public methods post messages to workHandler so that queue changes run on this thread. The worker
 * from downloadExecutor runs on its own thread, and both touch the three maps under lock.
 */
public final class ServiceThread extends HandlerThread {
    private static final String TAG = "DownloadService";
    /**
     * Negative what codes for workHandler's own commands, distinct from the positive codes, 4100
     * to 4106, used with MessageCenter.
     */
    private final int msgStartWork = -1;
    private final int msgSave = -2;
    private final int msgPause = -3;
    private final int msgResume = -4;
    private final int msgAddTask = -5;
    private final int msgDelete = -6;
    private Context context;

    /**
     * Queues ready to run, keyed by book id. Because this is a TreeMap, the worker's firstKey pick
     * takes the smallest book id in string order, not the oldest entry; with "20" and "105"
     * waiting, "105" runs first.
     */
    private TreeMap<String,DownloadQueue> waitingTasks=new TreeMap<String, DownloadQueue>();
    /**
     * Queues the worker has taken, kept in insertion order; getDownloadState and
     * isChapterDownloading look here as well.
     */
    private Map<String,DownloadQueue> downloadingTasks=new LinkedHashMap<String, DownloadQueue>();
    /**
     * Filled by doPause and by the worker when it meets a paused queue. doResume moves queues back
     * to waitingTasks, and msgSave persists them like the downloading ones.
     */
    private Map<String,DownloadQueue> pausedTasks=new LinkedHashMap<String, DownloadQueue>();
    /**
     * Set by startWork and cleared by stopWork; the public command methods drop their request
     * while it is false.
     */
    private boolean started=false;

    /**
     * Handler on this thread's looper that runs every command message. It is null until startWork
     * and is set back to null by the msgSave case.
     */
    private Handler workHandler=null;

    /**
     * Receives network change messages from MessageCenter on this thread's looper; created in
     * loadTasksFromDb and unregistered in stopWork.
     */
    private Handler netHandler=null;
    public ServiceThread(Context context){
        // The thread name and priority 5 go to HandlerThread; the thread does not run until
        // startWork.
        super("t_download_server", 5);
        this.context = context;
    }
    /**
     * Does nothing while started is true. On a call after stopWork the thread is no longer NEW, so
     * start() is skipped and a fresh workHandler is made on the existing looper, which then
     * reloads tasks from the database.
     */
    public void startWork(){
        LogUtils.logDebugTag("DownloadService", "startWork ");
	 	if(!started){
            started=true;
            if(getState()==Thread.State.NEW){
                start();
            }
            // HandlerThread.getLooper blocks until the thread has prepared its looper, and returns
            // null if the thread is not alive. In that case no handler is made, yet started stays
            // true.
            Looper looper=getLooper();
            if(looper!=null){
                workHandler=new Handler(looper){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // Sent right after the handler is made, so loading from the database
                            // runs on this thread ahead of commands posted later.
                            case msgStartWork:
                                loadTasksFromDb();
                                break;
                            // Shutdown path from stopWork: persist what each downloading and
                            // paused queue still needs, stop the worker, then drop all in-memory
                            // queues. Waiting queues are cleared here without being saved.
                            case msgSave:
                                LogUtils.logDebugTag("DownloadSerivce", "MSG_SAVE");
                                // Held across the whole shutdown, so the worker cannot move a
                                // queue between maps while they are saved and cleared.
                                // persistTaskState and stopDownloadThread take the same reentrant
                                // lock again without blocking.
                                lock.lock();
                                for(String key : downloadingTasks.keySet()){
                                    DownloadQueue queue=downloadingTasks.get(key);
                                    if(queue!=null){
                                        persistTaskState(queue);
                                        LogUtils.logDebugTag(TAG, "保存在正在下载任务..");
                                    }
                                }

                                for(String key : pausedTasks.keySet()){
                                    DownloadQueue queue=pausedTasks.get(key);
                                    if(queue!=null){
                                        persistTaskState(queue);
                                        LogUtils.logDebugTag(TAG, "保存在正在暂停任务..");
                                    }
                                }
                                // Clears downloading and signals the worker while the lock is held
                                // here; the worker ends once it has left its current fetch and
                                // sees the flag.
                                stopDownloadThread();
                                pausedTasks.clear();
                                downloadingTasks.clear();
                                waitingTasks.clear();
                                // Only this handler clears the field, so a newer handler set by a
                                // later startWork is kept.
                                if(workHandler==this){
                                    workHandler=null;
                                }
                                lock.unlock();
                                break;
                            case msgPause:
                                String pausedKey=(String) msg.obj;
                                doPause(pausedKey);
                                break;
                            case msgResume:
                                String resumedKey=(String) msg.obj;
                                doResume(resumedKey);
                                break;
                            case msgAddTask:
                                DownloadTask addTask=(DownloadTask) msg.obj;
                                doAddTask(addTask);
                                break;
                            case msgDelete:
                                String deletedKey=(String) msg.obj;
                                doDelete(deletedKey);
                                break;
                            default:
                                break;
                        }
                    }
                };
                workHandler.sendEmptyMessage(msgStartWork);
            }

        }
    }

    /**
     * Only posts the save, which runs later on this thread. started is cleared at once, so
     * commands posted after this call are dropped.
     */
    public void stopWork(){
        if(workHandler!=null){
            workHandler.sendEmptyMessage(msgSave);
        }
        if(netHandler != null)
        {
            MessageCenter.removeHandler(netHandler);
        }
        started=false;
    }

    /**
     * Reads the maps without the lock, and any exception from a concurrent change is caught and
     * treated as not found. Looks in waiting, then downloading, then paused, and returns null for
     * a null or unknown key.
     */
    public DownloadState getDownloadState(String key){
        if(key!=null){
            DownloadQueue queue=null;
            try {
                queue=waitingTasks.get(key);
                if(queue==null){
                    queue=downloadingTasks.get(key);
                }
                if(queue==null){
                    queue=pausedTasks.get(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return queue!=null?queue.getState():null;
        }
        return null;
    }

    /**
     * The message is delayed by 100 ms. While the service is not started, the task is dropped and
     * no record is written.
     */
    public void postAddTask(DownloadTask task){
        if(started && workHandler!=null){
            Message msg= Message.obtain(null, msgAddTask,task);
            workHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * Returns true in every case, whether or not the message was posted; the work itself runs
     * later in doResume.
     */
    public boolean resumeDownload(String key){
        if(started && workHandler!=null){
            Message msg= Message.obtain(null, msgResume,key);
            workHandler.sendMessage(msg);
        }
        return true;
    }

    public boolean deleteDownload(String key){
        if(started && workHandler!=null){
            Message msg= Message.obtain(null, msgDelete,key);
            workHandler.sendMessage(msg);
        }
        return true;
    }
    public boolean pauseDownload(String key){
        if(started && workHandler!=null){
            Message msg= Message.obtain(null, msgPause,key);
            workHandler.sendMessage(msg);
        }
        return true;
    }
    /**
     * Only a paused queue is resumed; a key that is waiting or downloading is left as is.
     */
    private void doResume(String key) {
        LogUtils.logDebugTag("DownloadSerivce", "doResumeDownload:" + key);
        if(key!=null){
            DownloadQueue queue;
            lock.lock();
            try {
                List<Chapter> needDownloadChapters = new ArrayList<Chapter>();
                queue=pausedTasks.remove(key);
                if(queue!=null){
                    queue.reset();
                    // The worker waits on taskAvailable only when waitingTasks is empty, so a
                    // signal is needed only when this queue is the first one added.
                    boolean needNotify=waitingTasks.isEmpty();
                    waitingTasks.put(queue.key, queue);
                    if(needNotify){
                        taskAvailable.signalAll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                lock.unlock();
            }
        }
    }
    /**
     * Both downloadingTasks and waitingTasks are checked; any queue found is flagged paused and
     * moved to pausedTasks. A queue the worker is fetching stops its batch loop at the next
     * isPaused check, and handleRoundResult then returns true without saving.
     */
    private void doPause(String key) {
        if(key!=null){
            LogUtils.logDebugTag("DownloadSerivce", "doPauseDownload:" + key);
            lock.lock();
            try {
                DownloadQueue queue = downloadingTasks.remove(key);
                if (queue != null) {
                    queue.pause();
                    pausedTasks.put(key,queue);
                }
                queue=waitingTasks.remove(key);
                if(queue!=null){
                    queue.pause();
                    pausedTasks.put(key,queue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                lock.unlock();
            }

        }
    }
    /**
     * Rebuilds queues from every stored task record and deletes records that fail to load their
     * chapters or have nothing to download. It then registers the network handler and starts the
     * worker on wifi or 4G.
     */
    private void loadTasksFromDb(){
        LogUtils.logDebugTag(TAG,"dowLoad start...");
        List<DownloadTaskEntity> entities=null;
        {
            entities=new ArrayList<DownloadTaskEntity>();
            try {
                entities.addAll(GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().queryForAll());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        for(DownloadTaskEntity entity :entities){
            // When loadChapters returns false, the record is deleted instead of queued.
            if(entity.loadChapters()){
                LogUtils.logDebugTag(TAG,"dowLoad start... task:" + entity.totalNeedChapterCount + " " + entity.getChapters().size());
                DownloadTask task=DownloadTaskEntity.toDownloadTask(entity);
                // A task is kept when it has chapters, or its entity asks for all free chapters,
                // or it has a positive forced count. A record with no chapters, false
                // isDownloadAllFreeChapters and forceChapterCount 0 is deleted.
                if(task!=null && task.bookId!=null &&( (task.chapters!=null&&!task.chapters.isEmpty()) ||entity.isDownloadAllFreeChapters || task.forceChapterCount>0)){
                    // Several records for one book are merged into one queue keyed by bookId.
                    DownloadQueue queue=waitingTasks.get(task.bookId);
                    if(queue==null){
                        queue=new DownloadQueue(task.bookId, task.bookName);
                        waitingTasks.put(task.bookId, queue);
                    }
                    LogUtils.logDebugTag(TAG, "session max:" + queue.getState().getMax() + " process" + queue.getState().getProgress());
                    queue.addTask(task);
                    LogUtils.logDebugTag(TAG, "add task session max:" + queue.getState().getMax() + " process" + queue.getState().getProgress());
                }else{
                    try {
                        GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().delete(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                try {
                    GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().delete(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        // After the merge, drops queues whose hasTasks is false, going through the iterator so the
        // TreeMap is not changed mid-walk.
        for(Iterator<String> it=waitingTasks.keySet().iterator();it.hasNext();){
            String key=it.next();
            if(key!=null){
                DownloadQueue queue=waitingTasks.get(key);
                if(queue!=null &&!queue.hasTasks){
                    it.remove();
                }
            }
        }

        // Made after the tasks are loaded, so a network message that starts the worker finds the
        // queues in place.
        netHandler = new Handler(ServiceThread.this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtils.logDebugTag(TAG, "msg :0x" + Integer.toHexString(msg.what));
                switch (msg.what) {
                    // 4104 starts the worker, while 4105 and 4106 both stop it. stopDownloadThread
                    // leaves the maps as they are, so a later 4104 carries on from waitingTasks.
                    case 4104:
                        LogUtils.logDebugTag(TAG, "change to 4g or wifi..");
                        startDownloadThread();
                        break;
                    case 4105:
                        stopDownloadThread();
                        break;
                    case 4106:
                        stopDownloadThread();
                        break;
                    default:
                        break;
                }
            }
        };
        MessageCenter.addHandler(netHandler);
        NetStateManager.NetState netState = NetStateManager.getNetState(context);
        // In any other network state the worker stays off until a 4104 message arrives.
        if(netState == NetStateManager.NetState.NetState_WIFI || netState == NetStateManager.NetState.NetState_4G )
        {
            startDownloadThread();
        }
        // 第一次启动时，通知显示有下载任务的书
        Message msg = Message.obtain();
        // Sent with a null obj, unlike the per-book 4101 messages, which carry the queue key.
        msg.what = 4101;
        msg.obj = null;
        MessageCenter.broadcast(msg);
    }
    /**
     * Worker loop condition, set by startDownloadThread and cleared by stopDownloadThread;
     * handleRoundResult also reads it to choose how to save leftovers.
     */
    boolean downloading=false;
    /**
     * With one thread, one queue is processed at a time, so waitingTasks is drained book after
     * book in key order.
     */
    private static final int threadCount=1;
    private ExecutorService downloadExecutor;

    /**
     * Does nothing while downloading is true, so repeated 4104 messages do not start more workers.
     */
    private void startDownloadThread(){
        LogUtils.logDebugTag(TAG, "doStartDownload");
        if(!downloading){
            downloading=true;
            downloadExecutor=Executors.newFixedThreadPool(threadCount);
            for(int i=0;i<threadCount;i++){
                downloadExecutor.execute(downloadRunnable);
            }
        }
    }
    /**
     * Cancels the queue under this key in each of the three maps and collects its tasks, then
     * deletes their chapter records and task rows. The downloading queue is only cancelled, not
     * removed; the worker removes it when it next checks isCancelled.
     */
    private void doDelete(String key) {
        if(key!=null){
            lock.lock();
            try {
                List<DownloadTaskEntity> deleteEntities = new LinkedList<DownloadTaskEntity>();
                DownloadQueue queue;

                queue=waitingTasks.remove(key);
                if(queue!=null){
                    queue.cancel();
                    for(DownloadTask task : queue.tasks){
                        DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                        deleteEntities.add(entity);
                    }
                }
                queue =downloadingTasks.get(key);
                if(queue!=null){
                    queue.cancel();
                    for(DownloadTask task : queue.tasks){
                        DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                        deleteEntities.add(entity);
                    }
                }

                queue =pausedTasks.remove(key);
                if(queue!=null){
                    queue.cancel();
                    for(DownloadTask task : queue.tasks){
                        DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                        deleteEntities.add(entity);
                    }
                }


                // Chapter records are deleted first, then the task rows in one DAO call. A failure
                // in either is caught and logged, and the queues stay out of the maps.
                for (DownloadTaskEntity e : deleteEntities) {
                    e.deleteChapters();
                }


                GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().delete(deleteEntities);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                lock.unlock();
            }

        }
    }

    /**
     * shutdown lets the running worker finish its current pass instead of interrupting it.
     * signalAll wakes a worker blocked in await so it can see downloading is false and leave its
     * loop.
     */
    private void stopDownloadThread(){
        LogUtils.logDebugTag(TAG, "doStopDownload");
        if(downloading){
            downloading=false;
            if(downloadExecutor != null ){
                downloadExecutor.shutdown();
            }
            lock.lock();
            try {
                taskAvailable.signalAll();
            } finally {
                lock.unlock();
            }
        }
        // Cleared even when downloading was already false, so startDownloadThread builds a new
        // executor whenever it starts the worker.
        downloadExecutor=null;
    }

    /**
     * Adds the task to the book's waiting or paused queue, or to a new waiting queue, then writes
     * the task record and its chapters. A task added to a paused queue stays there until doResume.
     */
    private void doAddTask(DownloadTask task) {
        if(task!=null && task.bookId!=null){
            LogUtils.logDebugTag(TAG, "添加任务1...");
            DownloadQueue queue = null;
            DownloadTaskEntity entity = DownloadTaskEntity.fromTask(task);
            if(entity != null)
            {
                lock.lock();
                try {
                    // Queues held only in downloadingTasks are not looked up here, so a task for
                    // the book being fetched starts a new waiting queue under the same key.
                    queue = waitingTasks.get(task.bookId);

                    if (queue == null) {
                        queue = pausedTasks.get(task.bookId);
                    }
                    if (queue == null) {
                        queue = new DownloadQueue(task.bookId, task.bookName);
                        waitingTasks.put(task.bookId, queue);
                    }

                    // A cancelled queue takes no new task: no record is written, and queue is set
                    // to null so no 4101 is broadcast.
                    if (!queue.isCancelled()) {
                        // autoRetry false marks tasks added here. persistTaskState keeps their
                        // records, while the fill methods set the flag to true on tasks they
                        // expand.
                        task.autoRetry = false;
                        queue.addTask(task);
                        Message msg = Message.obtain();
                        msg.what = 4100;
                        MessageCenter.broadcast(msg);
                        // The id read from the entity after create is copied into the task object
                        // the queue already holds.
                        GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().create(entity);
                        task.id = entity.getId();
                        LogUtils.logDebugTag(TAG, "task:" + new Gson().toJson(entity));
                        entity.saveChapters();
                        LogUtils.logDebugTag(TAG, "添加任务成功...");
                        taskAvailable.signal();
                    } else {
                        queue = null;
                    }
                } catch (Exception e) {
                    LogUtils.logDebugTag(TAG, "添加任务异常...");
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

                // Broadcast after the lock is released, carrying the book key.
                if (queue != null)
                {
                    Message msg = Message.obtain();
                    msg.what = 4101;
                    msg.obj = queue.key;
                    MessageCenter.broadcast(msg);
                }
            }
        }
    }

    /**
     * Reads the maps without the lock. A task that downloads all free chapters counts as covering
     * every chapter of its book. Other tasks are matched with contains against a probe Chapter
     * holding only the book id and chapter id, so the result follows Chapter's equality.
     */
    public boolean isChapterDownloading(String bookId,String chapterId){
        boolean isDownloading =false;
        if(bookId==null){
            return false;
        }
        LogUtils.logDebugTag(TAG, "checkChapterDownloadState: " + bookId + " isDownloading:" + chapterId);
        Chapter chapter=new Chapter();
        chapter.setBookId(bookId);
        chapter.setId(chapterId);
        try {
            DownloadQueue queue = downloadingTasks.get(bookId);
            outside: if (queue != null) {
                for (DownloadTask t : queue.tasks) {
                    // The labelled break leaves the whole if block at the first match.
                    if (t.downloadAllFreeChapters) {
                        isDownloading = true;
                        break outside;
                    }
                    if (t.chapters.contains(chapter)) {
                        isDownloading = true;
                        break outside;
                    }
                }
            }

            if (!isDownloading) {
                queue = waitingTasks.get(bookId);
                outside: if (queue != null) {
                    for (DownloadTask t : queue.tasks) {
                        if (t.downloadAllFreeChapters) {
                            isDownloading = true;
                            break outside;
                        }
                        if (t.chapters.contains(chapter)) {
                            isDownloading = true;
                            break outside;
                        }
                    }
                }
            }
            if (!isDownloading) {
                queue = pausedTasks.get(bookId);
                outside: if (queue != null) {
                    for (DownloadTask t : queue.tasks) {
                        if (t.downloadAllFreeChapters) {
                            isDownloading = true;
                            break outside;
                        }
                        if (t.chapters.contains(chapter)) {
                            isDownloading = true;
                            break outside;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logDebugTag(TAG, "checkChapterDownloadState: " + chapterId + " isDownloading:" + isDownloading);
        return isDownloading;
    }
    /**
     * Fair ReentrantLock shared by the handler thread and the worker. Reentrancy lets msgSave hold
     * it while calling persistTaskState and stopDownloadThread, which lock it again.
     */
    private Lock lock=new ReentrantLock(true);
    /**
     * Signalled when a queue becomes available and when the worker is stopped.
     */
    private Condition taskAvailable=lock.newCondition();
    /**
     * Worker loop: take the first waiting queue, drop it if cancelled and park it if paused.
     * Otherwise fill its chapter list, fetch chapters in batches and hand the result to
     * handleRoundResult.
     */
    private Runnable downloadRunnable=new Runnable() {

        @Override
        public void run() {
            LogUtils.logDebugTag(TAG, "下载工作线程启动... " + Thread.currentThread().getName());
            while(downloading){
                DownloadQueue queue=null;
                lock.lock();
                try {
                    // await is not in a loop; after any wake-up the emptiness check below runs
                    // again, and an empty map just sends the loop back to test downloading.
                    if (waitingTasks.isEmpty()) {
                        LogUtils.logDebugTag(TAG, "下载工作线程(" + Thread.currentThread().getName() + ")进入等待状态...");
                        taskAvailable.await();
                    }
                    if(!waitingTasks.isEmpty()) {
                        LogUtils.logErrorTag(TAG, "下载工作线程(" + Thread.currentThread().getName() + ")进入等待状态... :" + waitingTasks.firstKey());
                        // Removal and the put into downloadingTasks happen within one lock hold,
                        // so doPause and doDelete find the queue in one of the two maps.
                        queue = waitingTasks.remove(waitingTasks.firstKey());
                        if (queue == null || queue.key == null) {
                            // continue inside the try still runs the finally, so the lock is
                            // released.
                            continue;
                        }
                        downloadingTasks.put(queue.key, queue);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally{
                    lock.unlock();
                }

                // queue stays null when the map was still empty after waking, as on stop.
                if(queue!=null){
                    int surplus=0;
                    // For a queue cancelled before it ran, its task records are deleted here and
                    // it is dropped from downloadingTasks.
                    if(queue.isCancelled()){
                        lock.lock();
                        try{
                            for(DownloadTask task : queue.tasks){
                                DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                                entity.deleteChapters();
                                GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().deleteById(entity.getId());
                            }
                            downloadingTasks.remove(queue.key);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally{
                            lock.unlock();
                        }
                        Message msg=Message.obtain();
                        msg.what= 4101;
                        msg.obj = queue.key;
                        MessageCenter.broadcast(msg);
                        continue;
                    }
                    // A queue paused since it was taken goes to pausedTasks, and listeners get its
                    // key.
                    if(queue.isPaused()){
                        downloadingTasks.remove(queue);
                        pausedTasks.put(queue.key, queue);
                        Message msg=Message.obtain();
                        msg.what= 4101;
                        msg.obj = queue.key;
                        MessageCenter.broadcast(msg);
                        continue;
                    }
                    // Everything from here runs outside the lock, so network calls do not block
                    // commands.
                    queue.setRunning();
                    ChargeVolumeBean bean = null;
                    List<Volume> vs = null;
                    try {
                        // The first element of each row in bean.getChapters is taken as a chapter
                        // id, and that set decides which catalog chapters the fill methods may
                        // queue. When bean is null, netChapters stays null and neither fill method
                        // queues any catalog chapter.
                        bean = BookApi.getChargeVolumes(queue.key,-1,-1);
                        Set<String> netChapters = null;
                        if(bean != null)
                        {
                            if(netChapters == null)
                            {
                                netChapters = new HashSet<>();
                            }
                            if(bean.getChapters()!= null)
                            {
                                Long[][] array = bean.getChapters();
                                if(array.length > 0)
                                {
                                    for(Long[] subFree : array)
                                    {
                                        if(subFree != null && subFree[0] != null)
                                        {
                                            netChapters.add(subFree[0].toString());
                                        }
                                    }
                                }
                            }
                        }

                        // ntime stays empty when bean is null; it is passed with the book key to
                        // getVolumesIfCurrent.
                        String ntime = "";
                        if(bean != null)
                        {
                            ntime = bean.getNtime();
                        }
                        vs = BookVolumeStore.getInstance().getVolumesIfCurrent(context, queue.key, ntime);
                        if(vs == null) {
                            // A null catalog becomes an ErrorMsgException and is handled below
                            // like any other message error.
                            throw new ErrorMsgException("获取目录失败");
                        }
                        // queue.model picks the fill method: FORCE_CHAPTER_COUNT uses
                        // fillForceChapters, and any other model uses fillChapters.
                        if(queue.model == DownloadModel.FORCE_CHAPTER_COUNT)
                        {
                            fillForceChapters(vs, netChapters, queue);
                        }
                        else {
                            fillChapters(vs, netChapters, queue);
                        }
                    } catch (NetErrorException e1) {
                        e1.printStackTrace();
                        lock.lock();
                        try {
                            queue.reset();
                            downloadingTasks.remove(queue.key);
                            waitingTasks.put(queue.key, queue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally{
                            lock.unlock();
                        }

                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg=Message.obtain();
                        msg.what = 4101;
                        msg.obj = queue.key;
                        MessageCenter.broadcast(msg);

                        continue;
                    } catch (ErrorMsgException e) {
                        e.printStackTrace();
                        surplus = queue.totalCount;
                    }

                    LogUtils.logDebugTag(TAG, "下载章节数****:" + queue.chapters.size());
                    List<Chapter> needDownloadChapters=new ArrayList<Chapter>();
                    // A copy, so queue.chapters keeps the full list. persistTaskState saves from
                    // queue.chapters, and chapters fetched this round are skipped on a later run
                    // by the hasDownload check.
                    needDownloadChapters.addAll(queue.chapters);

                    // Each request asks for at most five chapter ids.
                    int maxOnceRequest=5;
                    // Checked before every batch, so a pause, cancel or stop takes effect between
                    // requests, not during one.
                    while(downloading && !needDownloadChapters.isEmpty() && !queue.isPaused() && !queue.isCancelled() ){
                        int count=0;
                        Map<String,Chapter> chapters=new LinkedHashMap<String,Chapter>(maxOnceRequest);
                        List<Chapter> existsChapters=new ArrayList<Chapter>();
                        int size=needDownloadChapters.size();
                        int start=0;
                        // Scans from the head of the list, which no longer holds handled chapters,
                        // taking up to five not yet downloaded and noting downloaded ones on the
                        // way. With [a, b(done), c, d, e, f, g], the batch is a, c, d, e, f and b
                        // is removed as already present.
                        for(;start<size&& count< maxOnceRequest;start++){
                            Chapter chapter=needDownloadChapters.get(start);
                            if(chapter==null){
                                continue;
                            }
                            if(Chapter.hasDownload(queue.getKey(), chapter.getId())){
                                existsChapters.add(chapter);
                                continue;
                            }
                            chapters.put(chapter.getId(), chapter);
                            count++;

                        }
                        // Already downloaded chapters are removed without a request and still
                        // advance progress.
                        if(!existsChapters.isEmpty()){
                            for(Chapter c:existsChapters){
                                needDownloadChapters.remove(c);
                            }
                            queue.updateProgress(needDownloadChapters.size());
                            Message msg=Message.obtain();
                            msg.what= 4101;
                            msg.obj = queue.key;
                            MessageCenter.broadcast(msg);
                        }
                        existsChapters.clear();

                        if(!chapters.isEmpty()){

                            String[] ids = new String[chapters.size()];
                            int index = 0;
                            for(String id : chapters.keySet())
                            {
                                ids[index++] = id;
                            }
                            try {
                                // Only chapters that come back with non-null contents and a
                                // requested id count as done; each is removed from the list and
                                // from the batch map.
                                List<ChapterContentV4> result = ChapterApi.obtain(queue.getKey()).fetchChapterContents(ids);

                                if(result != null)
                                {
                                    for(ChapterContentV4 chapter: result)
                                    {
                                        if(chapter.getContents() != null && chapters.containsKey(chapter.getChapterId()))
                                        {
                                            // 下载成功
                                            needDownloadChapters.remove(chapters.get(chapter.getChapterId()));
                                            queue.updateProgress(needDownloadChapters.size());
                                            chapters.remove(chapter.getChapterId());
                                        }
                                    }
                                }
                            } catch (NetErrorException e) {
                                // On a network error the batch map is cleared, so no chapter
                                // counts as failed and the same chapters are picked again by the
                                // next batch.
                                e.printStackTrace();
                                chapters.clear();
                            } catch (ErrorMsgException e) {
                                e.printStackTrace();
                            }


                            // Whatever is still in the batch map failed: after an
                            // ErrorMsgException that is the whole batch, otherwise the ids the
                            // reply left out or returned without contents. They are dropped from
                            // the list and added to surplus; 5 requested and 3 returned adds 2.
                            if(!chapters.isEmpty()){
                                Set<String> keys=chapters.keySet();
                                count = chapters.size();
                                StringBuffer b=new StringBuffer("本次失败的id:");
                                for(String id:keys){
                                    b.append(id).append(", ");
                                    needDownloadChapters.remove(chapters.get(id));
                                    queue.updateProgress(needDownloadChapters.size());
                                }
                                LogUtils.logErrorTag(TAG, b.toString());
                                surplus+=count;
                            }

                            Message msg=Message.obtain();
                            msg.what= 4101;
                            msg.obj = queue.key;
                            MessageCenter.broadcast(msg);
                        }
                        chapters.clear();
                    }
                    // true for a cancelled or paused queue. Either way the list is cleared and the
                    // loop moves on to the next queue.
                    if(handleRoundResult(queue, true, surplus, needDownloadChapters)){
                        needDownloadChapters.clear();
                        continue;
                    }
                    needDownloadChapters.clear();
                }
            }
            LogUtils.logDebugTag(TAG, "下载工作线程结束...");
        }

    };

    /**
     * 填充队列中需要下载的章节.
     */
    private void fillChapters(List<Volume> vs,Set<String> chapterIds, DownloadQueue queue){
        // Returns with the queue unchanged when there is no catalog.
        if(vs==null){
            LogUtils.logDebugTag(TAG, "loadSessionDownloadChapters no vs!!");
            return;
        }
        List<DownloadTask> tasks=queue.tasks;
        List<Chapter> needDownloadChapters=queue.chapters;
        List<DownloadTask> currentTasks=new LinkedList<DownloadTask>();
        int total=0;
        // chapterPosition is used as the number of catalog entries to look at, counted from
        // queue.chapterId.
        int startPos = queue.chapterPosition;
        for(DownloadTask task : tasks){
            List<Chapter> tmp = new ArrayList<Chapter>();
            boolean flag = false;
            int cnt = 0;
            // With a null id set or an empty catalog, the task gets no chapters.
            if(chapterIds != null && !vs.isEmpty())
            {
                for (int i = 0; i < vs.size(); i++) {
                    Volume v = vs.get(i);
                    List<Chapter> cs = v.getChapters();

                    for (int j = 0; j < cs.size(); j++) {

                        Chapter c = cs.get(j);
                        // If no catalog chapter has queue.chapterId, flag never turns true and the
                        // task gets no chapters.
                        if (TextUtils.equals(c.getId(), queue.chapterId)) {
                            flag = true;
                        }
                        // Every chapter from the start chapter on is counted, whether queued or
                        // not, so the window covers startPos catalog entries. Starting at c10 with
                        // startPos 3 over c9, c10, c11, c12 looks at c10, c11 and c12, keeping
                        // only those in chapterIds and not yet downloaded.
                        if (flag) {
                            // 从起始章节开始，最多取 startPos 章
                            if(cnt++ < startPos) {
                                if (chapterIds.contains(c.getId())) {
                                    if (!Chapter.hasDownload(task.bookId, c.getId())) {
                                        tmp.add(c);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Each task's chapter list is replaced by the computed one, and the task is marked for
            // removal from queue.tasks below.
            currentTasks.add(task);

            task.chapters.clear();
            task.chapters.addAll(tmp);
            task.totalChapterCount = task.chapters.size();
            total = total + task.totalChapterCount;
            LogUtils.logDebugTag(TAG, "needDownloadChapters is empty"+tmp.size());

            // removeAll then addAll merges the lists by Chapter equality, so a chapter listed by
            // several tasks appears once in queue.chapters, placed where the last such task put
            // it.
            needDownloadChapters.removeAll(task.chapters);
            needDownloadChapters.addAll(task.chapters);
            task.autoRetry = true;
        }
        LogUtils.logDebugTag(TAG, "needDownloadChapters is empty"+needDownloadChapters.size());
        // total is the sum of per-task counts, raised to the merged size if that is larger. With
        // no chapters it is 0, and 100 is passed instead with 0 remaining.
        if(total<needDownloadChapters.size()){
            total=needDownloadChapters.size();
        }
        queue.setProgress(total<1?100:total,needDownloadChapters.size());
        // All tasks leave the queue and their records are deleted, leaving the merged
        // queue.chapters as the only list. persistTaskState and saveRemainingChapters write it
        // back as one new task.
        tasks.removeAll(currentTasks);

        Message msg=Message.obtain();
        msg.what= 4101;
        msg.obj = queue.key;
        MessageCenter.broadcast(msg);
        deleteTaskRecords(currentTasks);
    }

    /**
     * A task with forceChapterCount takes the first N catalog chapters in the id set. A task
     * wanting all free chapters takes every listed one not yet downloaded, and other tasks keep
     * their chapters and records.
     */
    private void fillForceChapters(List<Volume> vs,Set<String> chapterIds, DownloadQueue queue) throws ErrorMsgException {
        if(vs==null){
            LogUtils.logDebugTag(TAG, "loadSessionDownloadChapters no vs!!");
            return;
        }

        List<DownloadTask> tasks=queue.tasks;
        List<Chapter> needDownloadChapters=queue.chapters;

        List<DownloadTask> currentTasks=new LinkedList<DownloadTask>();
        int total=0;
        ArrayList<Volume> volumes = new ArrayList<>();
        volumes.addAll(vs);
        for(DownloadTask task : tasks){

            LogUtils.logDebugTag(TAG, "task.forceDownloadChapterCount="
                    + task.forceChapterCount
                    + task.downloadAllFreeChapters);

            // Walks the catalog from its first volume without checking hasDownload, so chapters
            // already present count toward N and are skipped later by the batch loop. N of 3 with
            // listed ids c1, c4, c5, c7 takes c1, c4 and c5.
            if (task.forceChapterCount > 0) {
                int count = 0;
                outer: for (int i = 0; i < volumes.size(); i++) {
                    Volume v = volumes.get(i);
                    List<Chapter> cs = v.getChapters();
                    for (int j = 0; j < cs.size(); j++) {
                        Chapter c = cs.get(j);
                        if (chapterIds != null && chapterIds.contains(c.getId())) {
                            count++;
                            task.chapters.add(c);
                            task.downloadAllFreeChapters = false;
                            // totalChapterCount and forceChapterCount change only once N chapters
                            // are found. With fewer listed chapters, the task keeps its earlier
                            // values while holding the chapters found.
                            if (count >= task.forceChapterCount) {
                                task.totalChapterCount = task.chapters.size();
                                task.forceChapterCount = 0;
                                break outer;
                            }
                        }
                    }
                }
                currentTasks.add(task);
            } else if (task.downloadAllFreeChapters) {
                List<Chapter> needTask = new ArrayList<>();
                if (chapterIds != null)//将免费章节的序列展平
                {
                    for (Volume volume : volumes) {
                        if (volume.getChapters() != null) {
                            for (Chapter chapter : volume.getChapters()) {
                                // 只取免费章节，收费章节直接丢掉
                                if (chapterIds.contains(chapter.getId()))
                                {
                                    if (!Chapter.hasDownload(task.bookId, chapter.getId())) {
                                        needTask.add(chapter);
                                    }
                                }
                            }
                        }
                    }
                }
                currentTasks.add(task);
                task.chapters.clear();
                task.chapters.addAll(needTask);
                task.totalChapterCount = task.chapters.size();
            }

            // Tasks of neither kind still add their own count and chapters here. They are not in
            // currentTasks, so they stay in queue.tasks with their records.
            total = total + task.totalChapterCount;
            LogUtils.logDebugTag(TAG, "needDownloadChapters is empty" + task.chapters.size());

            needDownloadChapters.removeAll(task.chapters);
            needDownloadChapters.addAll(task.chapters);
            task.autoRetry = true;
        }
        volumes.clear();
        LogUtils.logDebugTag(TAG, "needDownloadChapters is empty" + needDownloadChapters.size());
        if(total<needDownloadChapters.size()){
            total=needDownloadChapters.size();
        }
        queue.setProgress(total<1?100:total,needDownloadChapters.size());
        // Only the expanded tasks are removed and have their records deleted.
        tasks.removeAll(currentTasks);

        Message msg=Message.obtain();
        msg.what= 4101;
        msg.obj = queue.key;
        MessageCenter.broadcast(msg);
        deleteTaskRecords(currentTasks);
    }



    /**
     * Deletes each task's chapter records and row under the lock. An exception ends the loop,
     * leaving the rows of later tasks in place.
     */
    private void deleteTaskRecords(List<DownloadTask> completeTasks) {
        lock.lock();
        try{
            for(DownloadTask task : completeTasks){
                DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                entity.deleteChapters();
                GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().deleteById(entity.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
    }

    /**
     * Saves a queue on shutdown. Rows of tasks flagged autoRetry are deleted, tasks added by
     * doAddTask keep theirs, and a non-empty queue.chapters is written as one new task with the
     * queue's totalCount.
     */
    private void persistTaskState(DownloadQueue queue){
        lock.lock();
        try{
            for(DownloadTask task : queue.tasks){
                if(task.autoRetry){
                    DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                    entity.deleteChapters();
                    LogUtils.logDebugTag(TAG, "删除任务1:" + entity.getId());
                    GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().deleteById(entity.getId());
                    LogUtils.logDebugTag(TAG, "删除任务1:" + entity.getId() + " " + task.bookId + " " + task.bookName);
                }
            }
            // Nothing is written for a queue whose chapters were never filled; its tasks with
            // autoRetry false keep their own records.
            if (queue.chapters.size() > 0)
            {
                DownloadTask task = new DownloadTask(queue.key, queue.name);
                task.bookId = queue.key;
                task.bookName = queue.name;
                task.downloadAllFreeChapters = false;
                task.forceChapterCount = 0;
                task.totalChapterCount = queue.totalCount;
                task.chapters.addAll(queue.chapters);
                DownloadTaskEntity entity = DownloadTaskEntity.fromTask(task);
                GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().createOrUpdate(entity);
                entity.saveChapters();
                LogUtils.logDebugTag(TAG, "保存未完成任务:"+entity.getId() +" "+task.bookName+" max:"+task.totalChapterCount+" needDownload:"+task.chapters.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
    }

    /**
     * Decides what a finished round means for the queue and returns true for cancelled or paused
     * queues. A queue with nothing left is reported and all its records are removed. A queue with
     * chapters left is saved as a single task and put back into waitingTasks.
     */
    private boolean handleRoundResult(DownloadQueue queue,boolean autoRetry,int surplus,List<Chapter> needDownloadChapters){
        boolean isBreak=false;
        // Cancelled during the round: the queue is dropped from downloadingTasks and its remaining
        // task rows are deleted.
        if(queue.isCancelled()){
            try {
                downloadingTasks.remove(queue.key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteTaskRecords(queue.tasks);

            Message msg=Message.obtain();
            msg.what= 4101;
            msg.obj = queue.key;
            MessageCenter.broadcast(msg);

            isBreak=true;
        }else if(queue.isPaused()){
            LogUtils.logDebugTag(TAG, "needDownloadChapters is isPausing");
            isBreak=true;
        }else{
            if(needDownloadChapters.isEmpty()){
                LogUtils.logDebugTag(TAG, "needDownloadChapters is empty2");
                deleteTaskRecords(queue.tasks);
                // surplus holds the failed chapters, or starts from queue.totalCount after a
                // catalog error. A surplus of 0 sends 4102 with key and name, one at least
                // totalCount sends 4103 with key and an error text, and values in between send
                // 4102. With totalCount 20, surplus 0 or 5 gives 4102 and 20 gives 4103.
                if(autoRetry ){
                    if(surplus == 0)
                    {
                        LogUtils.logDebugTag(TAG, "needDownloadChapters is empty11");
                        Message msg = Message.obtain();
                        msg.what = 4102;
                        msg.obj = new String[]{queue.key, queue.name};
                        MessageCenter.broadcast(msg);
                        LogUtils.logDebugTag(TAG, "needDownloadChapters is empty222");
                    }
                    else {
                        if(surplus >= queue.totalCount) {
                            Message msg = Message.obtain();
                            msg.what = 4103;
                            msg.obj = new String[]{ queue.getKey(),"《" + queue.name + "》下载数据异常" };
                            MessageCenter.broadcast(msg);
                        }
                        else
                        {
                            Message msg = Message.obtain();
                            msg.what = 4103;
                            msg.what = 4102;
                            msg.obj = new String[]{queue.key, queue.name };
                            MessageCenter.broadcast(msg);
                        }
                    }
                    LogUtils.logDebugTag(TAG, "needDownloadChapters is empty5");
                }
                try {
                    downloadingTasks.remove(queue.key);
                    // doDelete cancels and removes any queue still stored under this key, such as
                    // one doAddTask created while this one was downloading. The query below by
                    // bookId then removes every row still stored for the book.
                    doDelete(queue.key);
                    List<DownloadTaskEntity> entities = GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().queryForEq("bookId",queue.key);
                    if(entities != null && !entities.isEmpty())
                    {
                        for(DownloadTaskEntity entity : entities)
                        {
                            entity.deleteChapters();
                        }

                        GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().delete(entities);
                        entities.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                LogUtils.logDebugTag(TAG, "未下载完成 state: (待: " + needDownloadChapters.size() + ",总:" + queue.totalCount + ",下载器下载状态:" + downloading + ",任务暂停状态:" + queue.isPaused());
                // With chapters left and downloading still true, the old task rows are deleted
                // before one row for what remains is written; otherwise only the new row is
                // written.
                if(downloading){
                    lock.lock();
                    try {
                        for(DownloadTask task : queue.tasks){
                            DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                            entity.deleteChapters();
                            GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().deleteById(entity.getId());
                            LogUtils.logDebugTag(TAG, "删除任务1:" + task.id + " " + task.bookId + " " + task.bookName);
                        }
                        saveRemainingChapters(queue, needDownloadChapters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally{
                        lock.unlock();
                    }
                }else{
                    // Called here without taking the lock.
                    saveRemainingChapters(queue, needDownloadChapters);
                }

                Message msg=Message.obtain();
                msg.what= 4101;
                msg.obj = queue.key;
                MessageCenter.broadcast(msg);
            }
        }


        return isBreak;
    }

    /**
     * Writes the leftover chapters as one task with the queue's totalCount and requeues the queue.
     * With an empty list it only removes the queue from downloadingTasks. Only SQLException is
     * caught here.
     */
    private void saveRemainingChapters(DownloadQueue queue, List<Chapter> needDownloadChapters) {
        try {
            if(needDownloadChapters.size() > 0)
            {
                DownloadTask task =new DownloadTask(queue.key,queue.name);
                task.bookId=queue.key;
                task.bookName=queue.name;
                task.downloadAllFreeChapters=false;
                task.forceChapterCount = 0;
                task.totalChapterCount=queue.totalCount;
                task.chapters.addAll(needDownloadChapters);
                DownloadTaskEntity entity=DownloadTaskEntity.fromTask(task);
                GlobalApp.getInstance().getDataHelper().getDownloadTaskDao().createOrUpdate(entity);
                entity.saveChapters();
                LogUtils.logDebugTag(TAG, "保存未完成任务:"+entity.getId() +" "+task.bookName+" max:"+task.totalChapterCount+" needDownload:"+task.chapters.size());

                // No signal is sent; a running worker takes the queue on its next pass, since the
                // map is then not empty.
                waitingTasks.put(queue.key, queue);
            }
            downloadingTasks.remove(queue.key);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
