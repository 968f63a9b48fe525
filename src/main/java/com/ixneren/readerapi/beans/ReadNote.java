/*
 * ORMLite-mapped note stored in the table t_read_local_notes, keyed by note_Id. The create factory
 * builds one from book and chapter details plus an optional text selection, copying the
 * selection's id, style colour and its leftmost and rightmost boundary positions. The no-argument
 * constructor serves ORMLite when it rebuilds rows. Two notes are equal when their ids match.
 */
package com.ixneren.readerapi.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.geometerplus.zlibrary.text.view.ZLTextRegion;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

/**
 * Ormlite 笔记对象
 */
@DatabaseTable(tableName = "t_read_local_notes")
public class ReadNote implements HasChapterId {
    @DatabaseField(canBeNull = false)
    public String bookId = "";
    @DatabaseField(canBeNull = false)
    public String chapterId = "";
    /**
     * Primary key of the table; equals also compares only this value.
     */
    @DatabaseField(canBeNull = false, id = true)
    public String note_Id = "";
    @DatabaseField(canBeNull = false)
    public String bookContent = "";
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String bookName = "";
    @DatabaseField
    public long createDate;
    @DatabaseField
    public long lastUpateDate;
    
    @DatabaseField
    public int mStyleColor;
    @DatabaseField
    public int mostLeftPositionParaghIdx;
    @DatabaseField
    public int mostLeftPositionStartElementIdx;
    @DatabaseField
    public int mostLeftPositionEndElementIdx;
    @DatabaseField
    public int mostRightPositionParaghIdx;
    @DatabaseField
    public int mostRightPositionStartElementIdx;
    @DatabaseField
    public int mostRightPositionEndElementIdx;

    /**
     * ORMLite builds loaded rows through this constructor and then fills the columns from the
     * stored row. The default id is "l" followed by the current epoch millisecond count.
     */
    public ReadNote() {
        this.note_Id = "l"+System.currentTimeMillis();
    }

    /**
     * Satisfies HasChapterId by returning the stored chapter id.
     */
    @Override
    public String getChapterId() {
        return this.chapterId;
    }

    /**
     * Field initializers still run here, so with a null selection note_Id stays "" and all six
     * position fields stay 0.
     */
    private ReadNote(String bookId, String bookName,String chapterId, String title, String content, ZLTextSelection note) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.bookContent = content;
        this.chapterId = chapterId;
        this.title = title;
        // A new note starts with its last-update time equal to its creation time.
        this.createDate = System.currentTimeMillis();
        this.lastUpateDate = this.createDate;
        this.mStyleColor = note != null ? note.getStyleColor().getIntValue() : 0;
        
        if (note != null) {
            this.mStyleColor = note.getStyleColor().getIntValue();
            this.note_Id = note.id;
            
            // The leftmost soul marks where the selection begins: its paragraph index plus the
            // first and last element indices within that region.
            ZLTextRegion.Soul mostLeftPositionSoul = note.getMostLeftSoul();
            this.mostLeftPositionParaghIdx = mostLeftPositionSoul.ParagraphIndex;
            this.mostLeftPositionStartElementIdx = mostLeftPositionSoul.StartElementIndex;
            this.mostLeftPositionEndElementIdx = mostLeftPositionSoul.EndElementIndex;
            
            // The rightmost soul marks where the selection ends, stored the same way, so the
            // highlighted range can be found again in the text.
            ZLTextRegion.Soul mostRightPositionSoul = note.getMostRightSoul();
            this.mostRightPositionParaghIdx = mostRightPositionSoul.ParagraphIndex;
            this.mostRightPositionStartElementIdx = mostRightPositionSoul.StartElementIndex;
            this.mostRightPositionEndElementIdx = mostRightPositionSoul.EndElementIndex;
        }
    }

    public static ReadNote create(String bookId, String bookName, String chapterId, String title, String content, ZLTextSelection note) {
        ReadNote readNote = new ReadNote(bookId, bookName, chapterId, title, content, note);
        return readNote;
    }

    /**
     * Two distinct notes are equal only when both ids are non-null and match. Notes created from a
     * null selection all carry "" and so compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ReadNote) {
            ReadNote item = (ReadNote) o;
            if (item.note_Id != null && this.note_Id != null && item.note_Id.equals(this.note_Id)) {
                return true;
            }
        }
        return false;
    }
}
