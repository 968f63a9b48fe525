/*
 * A bound Android service that exposes chapter download control over the AIDL RemoteService
 * interface. It forwards each call to one ServiceThread, which it creates in onCreate and stops in
 * onDestroy. The add methods build or accept a DownloadTask, set which download mode it uses, and
 * post it to the thread. The control methods pause, resume, delete or query tasks by id. Every
 * binder method checks for a null thread first, because the field is nulled on destroy, and then
 * returns a status code.
 */
package com.ixneren.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixneren.content.aidl.DownloadModel;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.content.aidl.DownloadTask;
import com.ixneren.content.aidl.RemoteService;
import com.cysanor.common.utils.LogUtils;

public class ChapterDownloadManager extends Service {
    private ServiceThread serviceThread;

    private final RemoteService.Stub binder = new RemoteService.Stub() {

        @Override
        public int addTask(String bookId, String bookName, int count) throws RemoteException {
            // Downloads a fixed number of chapters. count goes into forceChapterCount and the
            // all-free flag is cleared, so DownloadQueue.addTask rejects the task when count is
            // zero or less and it has no chapter list.
            DownloadTask task = new DownloadTask(bookId, bookName);
            task.forceChapterCount = count;
            task.downloadAllFreeChapters = false;
            if (serviceThread != null) {
                serviceThread.postAddTask(task);
            }
            return 0;
        }

        @Override
        public int addTaskWithPath(String bookId, String bookName, String chapterPath, int position) {
            DownloadTask task = new DownloadTask(bookId, bookName);
            // Position mode: chapterPath is stored as the task's chapter id, and position as the
            // chapter position it targets.
            task.model = DownloadModel.FORCE_CHAPTER_POSITION;
            task.chapterId = chapterPath;
            task.chapterPosition = position;
            if (serviceThread != null) {
                serviceThread.postAddTask(task);
            }
            return 0;
        }

        @Override
        public int addTaskFromObject(DownloadTask task) throws RemoteException {
            if (serviceThread != null) {
                serviceThread.postAddTask(task);
            }
            return 0;
        }

        @Override
        public DownloadState getTaskState(String taskId) throws RemoteException {
            return queryState(taskId);
        }

        @Override
        public int createTask(String bookId, String bookName) throws RemoteException {
            // Downloads every free chapter of the book. This flag alone lets DownloadQueue.addTask
            // accept the task without a count or a chapter list.
            DownloadTask task = new DownloadTask(bookId, bookName);
            task.downloadAllFreeChapters = true;
            if (serviceThread != null) {
                LogUtils.logErrorTag("DownloadService", "开始下载：" + bookName);
                serviceThread.postAddTask(task);
            }
            return 0;
        }

        @Override
        public int pauseTask(String taskId, String reason) throws RemoteException {
            // Returns 0 when the pause was passed to the worker, and 1 when there is no worker or
            // no id.
            if (serviceThread != null && taskId != null) {
                serviceThread.pauseDownload(taskId);
                return 0;
            }
            return 1;
        }

        // 返回状态码: 0 无任务, 1 等待或下载中, 2 暂停
        @Override
        public int cancelTask(String taskId) throws RemoteException {
            // Only reads the task's state and maps it to the codes in the comment above. A missing
            // worker, an unknown id, or a state that is neither waiting, downloading nor paused
            // all give 0.
            int res = 0;
            if (serviceThread == null || taskId == null) {
                return res;
            }
            DownloadState downloadState = serviceThread.getDownloadState(taskId);
            if (downloadState != null) {
                if (downloadState.isWaiting() || downloadState.isDownloading()) {
                    res = 1;
                } else if (downloadState.isPaused()) {
                    res = 2;
                }
            }
            return res;
        }

        @Override
        public int resumeTask(String taskId) throws RemoteException {
            if (serviceThread != null && taskId != null) {
                serviceThread.resumeDownload(taskId);
                return 0;
            }
            return 1;
        }

        @Override
        public int deleteTask(String taskId) throws RemoteException {
            if (serviceThread != null) {
                serviceThread.deleteDownload(taskId);
            }
            return 0;
        }

        @Override
        public int getTaskCount() throws RemoteException {
            // Returns 0 in every case after asking the worker to stop its work.
            if (serviceThread != null) {
                LogUtils.logDebugTag("DownloadService", "stopWork0..");
                serviceThread.stopWork();
            }
            return 0;
        }

        @Override
        public int moveTask(String taskId) throws RemoteException {
            return moveTask(taskId, null);
        }

        // Returns 0 when the worker reports a chapter download in progress for this task id and
        // book name. It returns -1 otherwise, or when there is no worker. The one-argument
        // overload passes a null book name.
        public int moveTask(String taskId, String bookName) throws RemoteException {
            int res = -1;
            if (serviceThread == null) {
                return res;
            }
            LogUtils.logDebugTag("DownloadService", "stopWork..");
            if (serviceThread.isChapterDownloading(taskId, bookName)) {
                res = 0;
            }

            return res;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns null when the service has no worker or the worker has no state for the id.
     */
    private DownloadState queryState(String taskId) {
        DownloadState res = null;
        if (serviceThread != null) {
            res = serviceThread.getDownloadState(taskId);
        }
        return res;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The worker is built with the application context and started here. Android runs onCreate
        // before onBind, so binder calls always find a worker to post to.
        serviceThread = new ServiceThread(this.getApplicationContext());
        serviceThread.startWork();
    }

    @Override
    public void onDestroy() {
        // Stops the worker and nulls the field, so binder calls that still arrive fall through
        // their null checks.
        if (serviceThread != null) {
            serviceThread.stopWork();
        }
        serviceThread = null;
    }
}
