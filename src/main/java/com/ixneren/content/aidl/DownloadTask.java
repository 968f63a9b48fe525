/*
 * Carries a book's chapter download request between processes as a Parcelable. Constructors set
 * the book identity, chapter list, total count and download-all-free flag. readFromParcel must
 * read fields in exactly the order writeToParcel writes them, since the parcel holds no field
 * names. Two tasks count as equal by bookId and id alone.
 */
package com.ixneren.content.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixneren.readerapi.entity.Chapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadTask implements Parcelable {
    public int id; //当前下载数据表id
    public String bookId;
    public String bookName;
    public ArrayList<Chapter> chapters = new ArrayList<>();//需要下载的章节
    /**
     * Volatile so a change made on one thread is seen by others; when true,
     * getTotalNeedChapterCount reports 100 instead of totalChapterCount.
     */
    public volatile boolean downloadAllFreeChapters = false;
    public int forceChapterCount = 0;
    public int totalChapterCount;
    public DownloadModel model = DownloadModel.FORCE_CHAPTER_COUNT;
    public String chapterId;
    public int chapterPosition;
    public long createTime;
    public boolean autoRetry = false;

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }

        @Override
        public DownloadTask createFromParcel(Parcel source) {
            return DownloadTask.createTask(source);
        }
    };

    private static DownloadTask createTask(Parcel source) {
        return new DownloadTask(source);
    }

    public DownloadTask(int id, String bookId, String bookName, List<Chapter> chapters, int totalChapterCount, boolean downloadAllFreeChapters) {
        super();
        this.bookName = bookName;
        this.bookId = bookId;
        // Copies the entries into this task's own list, so later changes to the caller's list do
        // not reach the task; a null list throws here.
        this.chapters.addAll(chapters);
        this.totalChapterCount = totalChapterCount;
        this.downloadAllFreeChapters = downloadAllFreeChapters;
        this.id = id;
    }

    public DownloadTask(Parcel source) {
        // readTypedList fills the list it is given, so a list must exist before readFromParcel
        // runs.
        chapters = new ArrayList<>();
        readFromParcel(source);
    }

    public DownloadTask(String bookId, String bookName) {
        // Download-all-free defaults: id -1, no chapters, a total of 100, and
        // downloadAllFreeChapters true.
        this(-1, bookId, bookName, new ArrayList<Chapter>(), 100, true);
    }

    public DownloadTask(String bookId, String bookName, List<Chapter> chapters) {
        // The total is taken from the list, so three chapters give totalChapterCount 3.
        this(-1, bookId, bookName, chapters, chapters.size(), false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || !(o instanceof DownloadTask)) return false;
        DownloadTask downloadTask = (DownloadTask) o;
        // Chapters, model and the other fields are ignored, and bookId must be non-null on this
        // side.
        return bookId.equals(downloadTask.getBookId()) && id == downloadTask.id;
    }

    public int getTotalNeedChapterCount() {
        return downloadAllFreeChapters ? 100 : totalChapterCount;
    }

    public String getBookId() {
        return bookId;
    }

    public void readFromParcel(Parcel source) {
        bookId = source.readString();
        bookName = source.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        downloadAllFreeChapters = source.readByte() == 1;
        source.readTypedList(chapters, Chapter.CREATOR);
        // The total is not written to the parcel but rebuilt from the chapters, so a task from the
        // two-argument constructor (total 100, no chapters) arrives with 0.
        totalChapterCount = chapters.size();
        id = source.readInt();
        createTime = source.readLong();
        forceChapterCount = source.readInt();
        // The model travels as a Serializable and is cast back to DownloadModel.
        model = (DownloadModel) source.readSerializable();
        chapterPosition = source.readInt();
        autoRetry = source.readByte() == 1;
        chapterId = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookName);
        dest.writeByte((byte) (downloadAllFreeChapters ? 1 : 0));
        dest.writeTypedList(chapters);
        dest.writeInt(id);
        dest.writeLong(createTime);
        dest.writeInt(forceChapterCount);
        dest.writeSerializable(model);
        dest.writeInt(chapterPosition);
        dest.writeByte((byte) (autoRetry ? 1 : 0));
        dest.writeString(chapterId);
    }
}
