package com.ixneren.content.aidl;

import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.ResponseParser;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

@DatabaseTable(tableName = "t_download_task")
public class DownloadTaskEntity {
    @DatabaseField(generatedId = true)
    private int id; //当前下载数据表id
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String bookId;
    @DatabaseField
    private String bookName;
    /**
     * This field is not a database column. It is filled from the task by copyFromTask, or from the
     * file by loadChapters.
     */
    private final List<Chapter> chapters = new LinkedList<>();//需要下载的章节
    @DatabaseField
    public boolean isDownloadAllFreeChapters;
    @DatabaseField
    public int forceDownloadChapterCount;
    @DatabaseField
    public int totalNeedChapterCount;

    public static DownloadTask toDownloadTask(DownloadTaskEntity entity) {
        return entity == null ? null : entity.buildDownloadTask();
    }

    public static DownloadTaskEntity fromTask(DownloadTask task) {
        if (task != null) {
            DownloadTaskEntity entity = new DownloadTaskEntity();
            entity.copyFromTask(task);
            return entity;
        }
        return null;
    }

    private void copyFromTask(DownloadTask task) {
        this.id = task.id;
        this.createTime = task.createTime;
        this.bookId = task.bookId;
        this.bookName = task.bookName;
        // The chapter list is replaced rather than appended, so copying a task twice does not
        // duplicate its chapters.
        chapters.clear();
        chapters.addAll(task.chapters);
        this.isDownloadAllFreeChapters = task.downloadAllFreeChapters;
        this.forceDownloadChapterCount = task.forceChapterCount;
        this.totalNeedChapterCount = task.getTotalNeedChapterCount();
        // All-free tasks store 100 as their total, the same placeholder max that DownloadQueue
        // uses.
        if (isDownloadAllFreeChapters) {
            this.totalNeedChapterCount = 100;
        }
    }

    private DownloadTask buildDownloadTask() {
        DownloadTask task;
        // All-free tasks are rebuilt from the book id, the book name and the row id only. Other
        // tasks also get the chapter list and the stored total.
        if (isDownloadAllFreeChapters) {
            task = new DownloadTask(bookId, bookName);
            task.id = id;
        } else {
            task = new DownloadTask(id, bookId, bookName, chapters, totalNeedChapterCount, false);
        }
        return task;
    }

    /**
     * 从本地文件读取该下载任务的章节列表
     */
    public boolean loadChapters() {
        try {
            // Reads the file appRootDir/bookId_id and appends its chapters to the current list. A
            // parse error is only printed, so the method returns true either way.
            String data = FileUtils.readText(StorageDirs.appRootDir + "/" + bookId + "_" + id, "utf-8");
            chapters.addAll(ResponseParser.parseChapterList(data));
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 将chapter列表序列化到本地文件,文件名为bookId_当前下载任务id
     */
    public boolean saveChapters() {
        File file = null;
        try {
            // Returns true only when the write produced a file that exists. An encoding error
            // leaves file null, which gives false.
            file = FileUtils.writeBytes(StorageDirs.appRootDir, bookId + "_" + id, ResponseParser.buildChaptersJson(chapters).getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return file != null && file.exists();
    }

    public boolean deleteChapters() {
        // Deletes the file if it is present, and returns true even when there was no file or the
        // delete failed.
        File file = new File(StorageDirs.appRootDir, bookId + "_" + id);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        return true;
    }

    public int getId() {
        return id;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
