/*
 * Groups the download tasks for one book key and keeps the progress state reported for that key.
 * addTask appends a task, fills in the state's book and chapter ids if they are unset, and grows
 * the chapter total. setProgress and updateProgress then recompute progress from counts of
 * chapters not yet downloaded. A volatile status byte records whether the queue is running,
 * paused, reset or cancelled, so other threads see changes to it. Queues compare equal by key, so
 * a hashed collection holds one queue per key.
 */
package com.ixneren.content;

import com.ixneren.content.aidl.DownloadModel;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.content.aidl.DownloadTask;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class DownloadQueue {
    DownloadModel model;
    String chapterId;
    int chapterPosition;
    String key;
    String name;
    private DownloadState state;
    List<DownloadTask> tasks = new LinkedList<DownloadTask>();
    List<Chapter> chapters = new LinkedList<Chapter>();
    int totalCount = 0;
    boolean hasTasks = false;

    public DownloadQueue(String key, String name) {
        super();
        this.key = key;
        this.name = name;
    }

    public void addTask(DownloadTask task) {
        // A task is dropped when it is null or asks for nothing: no positive forced count, not all
        // free chapters, and no chapter list.
        if (task == null
                || (task.forceChapterCount <= 0
                        && !task.downloadAllFreeChapters
                        && (task.chapters == null || task.chapters.size() <= 0)))
            return;

        this.hasTasks = true;
        this.tasks.add(task);
        DownloadState state = this.getState();
        if (state.bookId == null)
            state.bookId = task.bookId;
        if (state.chapterId == null)
            state.chapterId = task.chapterId;

        // Totals add up across tasks, and if none carried a count the total becomes 100. For
        // example, a first task with totalChapterCount 0 gives max 100.
        if (task.totalChapterCount > 0) {
            this.totalCount += task.totalChapterCount;
        }
        if (totalCount <= 0)
            totalCount = 100;

        // The last task added decides the queue's mode and its target chapter.
        model = task.model;
        chapterId = task.chapterId;
        chapterPosition = task.chapterPosition;

        state.max = this.totalCount;
        // Chapters in the task's total that are not in its list count as already done. For
        // example, totalChapterCount 50 with 30 listed chapters adds 20 to progress.
        int trashCount = 0;
        if (task.chapters != null && task.chapters.size() > 0) {
            trashCount = task.totalChapterCount - task.chapters.size();
        }
        state.progress += trashCount;
        LogUtils.logDebugTag("DownloadService", "addTask后 max:" + state.getMax() + " process:" + state.progress);
    }

    public String getKey() {
        return key;
    }

    // -1 初始, 0 重置, 1 运行中, 2 暂停, 3 取消
    private volatile byte status = -1;

    public boolean isPaused() {
        return this.status == 2;
    }

    public void setRunning() {
        this.status = 1;
    }

    /**
     * Each status change only writes the flag and reports true.
     */
    public boolean pause() {
        this.status = 2;
        return true;
    }

    public boolean reset() {
        this.status = 0;
        return true;
    }

    public boolean cancel() {
        this.status = 3;
        return true;
    }

    public boolean isCancelled() {
        return this.status == 3;
    }

    public DownloadState getState() {
        // The state is created lazily with the key as its book id. Each call then re-clamps it, so
        // max stays positive and progress stays non-negative.
        if (state == null) {
            state = new DownloadState();
            state.bookId = getKey();
            state.max = (totalCount > 0) ? totalCount : 100;
            state.progress = 0;
            state.chapterId = chapterId;
        }
        if (state.max <= 0)
            state.max = 100;
        if (state.progress <= 0)
            state.progress = 0;
        return state;
    }

    /**
     * Example: totalCount 40 with 15 chapters not downloaded gives max 40 and progress 25.
     */
    public void setProgress(int totalCount, int unDownCount) {
        this.totalCount = totalCount;
        DownloadState state = this.getState();
        state.max = totalCount;
        state.progress = totalCount - unDownCount;
    }

    public void updateProgress(int unDownCount) {
        DownloadState state = this.getState();
        // Progress is derived from the current max. An unDownCount above max gives negative
        // progress until the next getState call clamps it to 0.
        state.progress = (state.max - unDownCount);
        LogUtils.logDebugTag("DownloadService", "max:" + state.getMax() + " process:" + state.progress);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof DownloadQueue) {
            DownloadQueue other = (DownloadQueue) obj;
            // Queues without a key are equal only to themselves, which matches hashCode's fallback
            // to the identity hash.
            if (other != null && other.key != null && this.key != null)
                return other.key.equals(this.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (this.key != null) ? this.key.hashCode() : super.hashCode();
    }
}
