/*
 * Describes one chapter of a book and knows where its text lives on disk. It travels between
 * Android components as a Parcelable and can be persisted as Serializable. Its static helpers
 * build storage paths, check whether a chapter is on disk or bundled in assets, build a Chapter
 * from a ZLFile and write fetched content through FileUtils. Equality and hashing use only the id,
 * so same-id chapters from different books compare equal.
 */
package com.ixneren.readerapi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysanor.common.CommonApp;
import com.cysanor.common.StorageDirs;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.file.FileUtils;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class Chapter implements Parcelable, Serializable {
    private String id;
    private String name;
    private String bookId;
    private int vip;
    private int isRead;
    private boolean isFree;
    /**
     * Not part of the parcel: a Chapter passed through a Parcel comes back with vd 0.
     */
    private long vd;

    public Chapter() {
    }

    public void setVd(long vd) {
        this.vd = vd;
    }

    /**
     * Must read the same fields, in the same order, that writeToParcel writes; reordering either
     * side mixes up values.
     */
    protected Chapter(Parcel in) {
        id = in.readString();
        name = in.readString();
        bookId = in.readString();
        vip = in.readInt();
        isRead = in.readInt();
        // isFree travels as one byte, 1 for true and 0 for false.
        isFree = in.readByte() == 1;
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(bookId);
        dest.writeInt(vip);
        dest.writeInt(isRead);
        dest.writeByte((byte) (isFree ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Returns the stored int, not a boolean, so callers compare it with a value themselves.
     */
    public int isVIP() {
        return vip;
    }

    public void setVIP(int vip) {
        this.vip = vip;
    }

    public int isRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /** Text of a chapter of an imported .txt book (same path as ZLTxtFile.getPath). */
    public static String getLocalTxtChapterFilePath(String bookId, String chapterId) {
        // For example, bookId "b1" and chapterId "c2" give localBookDir + "/b1/c2".
        return StorageDirs.localBookDir + "/" + bookId + "/" + chapterId;
    }

    /** Text of a downloaded chapter of an online book (same path as ZL17KPlainTxtFile.getPath). */
    public static String getSaveFilePlainTextPath(String bookId, String chapterId) {
        return StorageDirs.bookDir + "/" + bookId + "/" + chapterId;
    }

    /** The chapter is stored in the book directory. */
    public static boolean isInBookPath(String bookId, String chapterId) {
        // isFile is false both when the path is missing and when it is a directory.
        return new File(getSaveFilePlainTextPath(bookId, chapterId)).isFile();
    }

    /** The chapter is stored, or ships with the app in assets book_data/&lt;bookId&gt;/. */
    public static boolean hasDownload(String bookId, String chapterId) {
        // The disk check runs first, so the asset lookup happens only for chapters not yet saved.
        if (isInBookPath(bookId, chapterId)) {
            return true;
        }
        // The stream is opened only to test that the asset exists and is closed at once; any
        // IOException, including a missing asset, means not downloaded.
        try {
            InputStream in = CommonApp.getAppContext().getAssets().open("book_data/" + bookId + "/" + chapterId);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the book id, id and name are copied; vip, isRead, isFree and vd stay at their defaults.
     */
    public static Chapter buildChapterByZLFile(ZLFile file) {
        Chapter chapter = new Chapter();
        chapter.setBookId(file.getBookId());
        chapter.setId(file.getChapterId());
        chapter.setName(file.getChapterName());
        return chapter;
    }

    public static void saveChapterContent(ChapterContentV4 content) {
        // Saves under the content's own book and chapter ids, in the layout FileUtils uses.
        FileUtils.saveChapter(content.getBookId(), content.getChapterId(), content.getContents());
    }

    /** One chapter is one id: a chapter given by id finds its entry in the catalogue. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Chapter && id != null && id.equals(((Chapter) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
