/*
 * Stores a reader's note on a book as a row in an ORMLite table. The row holds the note text, the
 * quoted book text, the book and chapter ids, timestamps, a colour, and the leftmost and rightmost
 * text regions of the selection. The static factory turns a ZLTextSelection into these flat
 * integer columns. getMarkPosition rebuilds a text position from the left edge and tags it with
 * the chapter id. Notes are identified and compared by note_Id.
 */
package com.ixneren.readerapi.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextRegion;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

@DatabaseTable(tableName = "t_read_notes")
public class BookReadNote implements HasChapterId, Serializable {

    private static final long serialVersionUID = 3928128017146416895L;

    @DatabaseField
    public String noteContent = ""; // 笔记内容

    @DatabaseField(canBeNull = false)
    public String bookContent = ""; // 章节中的相关内容.

    @DatabaseField
    public String title = ""; // 笔记对应的章节标题

    @DatabaseField
    public String bookName = ""; // 笔记对应的书名

    @DatabaseField(canBeNull = false)
    public String bookId = ""; // 笔记对应的书号

    @DatabaseField(canBeNull = false)
    public String chapterId = ""; // 笔记对应的章节号

    @DatabaseField
    public long createDate; // 创建时间

    @DatabaseField
    public long lastUpateDate;//最后修改时间

    @DatabaseField
    public int mStyleColor;//笔记的颜色

    @DatabaseField
    public int mostLeftPositionParaghIdx;//最左边的位置段落

    @DatabaseField
    public int mostLeftPositionStartElementIdx; //最左边位置的开始元素

    @DatabaseField
    public int mostLeftPositionEndElementIdx;//最左边位置的结束元素
    @DatabaseField
    public int mostRightPositionParaghIdx;//最右边的位置段落

    @DatabaseField
    public int mostRightPositionStartElementIdx;// 最右边位置的开始元素
    @DatabaseField
    public int mostRightPositionEndElementIdx; //最右边位置的结束元素
    /**
     * Primary key of the table. When the note is built from a selection it takes the selection's
     * id; otherwise it keeps its empty-string default.
     */
    @DatabaseField(canBeNull = false, id = true)
    public String note_Id = ""; //标注笔记id
    public BookReadNote() {
    }

    /**
     * Both timestamps get the same current time, so a new note starts with no separate edit time.
     * With a null selection, the id, colour and all six position columns keep their defaults of
     * empty string or 0.
     */
    private BookReadNote(String bookId, String bookName, String chapterId, String title, String bookContent, ZLTextSelection selection) {
        this.bookName = bookName;
        this.bookId = bookId;
        this.bookContent = bookContent;
        this.chapterId = chapterId;
        this.title = title;
        this.createDate = (System.currentTimeMillis());
        this.lastUpateDate = createDate;
        this.mStyleColor = selection != null ? selection.getStyleColor().getIntValue() : 0;
        if (selection != null) {
            this.note_Id = selection.id;
            this.mStyleColor = selection.getStyleColor().getIntValue();
            // Each Soul gives a paragraph index plus a start and end element index. Only the two
            // outer edges are stored, not the regions between them.
            ZLTextRegion.Soul mostLeftSoul = selection.getMostLeftSoul();
            this.mostLeftPositionParaghIdx = mostLeftSoul.ParagraphIndex;
            this.mostLeftPositionStartElementIdx = mostLeftSoul.StartElementIndex;
            this.mostLeftPositionEndElementIdx = mostLeftSoul.EndElementIndex;

            ZLTextRegion.Soul mostRightSoul = selection.getMostRightSoul();
            this.mostRightPositionParaghIdx = mostRightSoul.ParagraphIndex;
            this.mostRightPositionStartElementIdx = mostRightSoul.StartElementIndex;
            this.mostRightPositionEndElementIdx = mostRightSoul.EndElementIndex;
        }
    }

    public ZLTextFixedPosition getMarkPosition() {
        // The char index is fixed at 0, so paragraph 5, element 12 gives (5, 12, 0), the start of
        // the leftmost element. The right-edge columns are not used here.
        ZLTextFixedPosition fixedPosition = new ZLTextFixedPosition(mostLeftPositionParaghIdx, mostLeftPositionStartElementIdx, 0);
        fixedPosition.setTag(this.chapterId);
        return fixedPosition;

    }

    public static BookReadNote createReadNodeData(final String bookId, final String bookName, final String chapterId, final String title, final String bookContent, final ZLTextSelection selection) {
        return new BookReadNote(bookId, bookName, chapterId, title, bookContent, selection);
    }

    @Override
    public boolean equals(final Object o) {
        // Two distinct instances are equal only when both ids are non-null and match. A null id on
        // either side makes them unequal unless they are the same object.
        return this == o || (o instanceof BookReadNote && ((BookReadNote) o).note_Id != null && this.note_Id != null && ((BookReadNote) o).note_Id.equals(this.note_Id));
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getBookName() {
        return this.bookName;
    }

    /**
     * Implements HasChapterId by returning the stored chapter id.
     */
    @Override
    public String getChapterId() {
        return this.chapterId;
    }
}
