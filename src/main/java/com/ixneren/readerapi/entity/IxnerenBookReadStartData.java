/*
 * Bundles what the reader needs to open a book: a source type, the starting chapter's id and name,
 * the shelf book and a start position. Book id and name are read through the shelf book, so
 * setShelfBook must come before getBookId or getBookName, which otherwise throw
 * NullPointerException. Java serialization needs every non-transient field, including the shelf
 * book and position, to be serializable itself.
 */
package com.ixneren.readerapi.entity;

import com.ixneren.readerapi.beans.ShelfItemBook;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.io.Serializable;

public class IxnerenBookReadStartData implements Serializable {
    public SOURCE_TYPE sourceType;
    private String chapterId;
    private String chapterName;
    private ShelfItemBook shelfBook;
    private ZLTextPosition startPosition;

    public void setSourceType(SOURCE_TYPE sourceType) {
        this.sourceType = sourceType;
    }

    /** The shelf book's id: the remote id, or the file path of a local book. */
    public String getBookId() {
        return shelfBook.getBookId();
    }

    public String getBookName() {
        return shelfBook.getName();
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public ShelfItemBook getShelfBook() {
        return shelfBook;
    }

    public void setShelfBook(ShelfItemBook shelfBook) {
        this.shelfBook = shelfBook;
    }

    public ZLTextPosition getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(ZLTextPosition startPosition) {
        this.startPosition = startPosition;
    }
}
