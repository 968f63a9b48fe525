// Stand-in for FBReader's ZLTextSelection (FBReader core, not available): a marked range of text (a note or underline) with its colour.
package org.geometerplus.zlibrary.text.view;

import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.HasChapterId;
import com.ixneren.readerapi.beans.ReadNote;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.SelectionCursor;

public class ZLTextSelection {
    public String id;
    private final ZLTextView myView;
    private final ZLColor myStyleColor;
    private final ZLTextRegion.Soul myLeft;
    private final ZLTextRegion.Soul myRight;
    private final HasChapterId myNoteData;
    private Point myNotePosition;
    private String myText;

    /** A point on the page. */
    public static class Point {
        public int X;
        public int Y;

        public Point(int x, int y) {
            X = x;
            Y = y;
        }
    }

    private static final class Range extends ZLTextRegion.Soul {
        Range(int paragraphIndex, int startElementIndex, int endElementIndex) {
            super(paragraphIndex, startElementIndex, endElementIndex);
        }
    }

    /** A new selection of a whole paragraph, with a local id until its note is saved. */
    public ZLTextSelection(ZLTextView view, int paragraph, String text) {
        myView = view;
        id = "l" + System.currentTimeMillis();
        myStyleColor = new ZLColor(0xFFD27A);
        myLeft = new Range(paragraph, 0, text.length());
        myRight = myLeft;
        myNoteData = null;
        myText = text;
    }

    /** The selected text. */
    public String getText() {
        return myText;
    }

    public ZLTextSelection(ZLTextView view, BookReadNote note) {
        myView = view;
        id = note.note_Id;
        myStyleColor = new ZLColor(note.mStyleColor);
        myLeft = new Range(note.mostLeftPositionParaghIdx, note.mostLeftPositionStartElementIdx,
                note.mostLeftPositionEndElementIdx);
        myRight = new Range(note.mostRightPositionParaghIdx, note.mostRightPositionStartElementIdx,
                note.mostRightPositionEndElementIdx);
        myNoteData = note;
    }

    public ZLTextSelection(ZLTextView view, ReadNote note) {
        myView = view;
        id = note.note_Id;
        myStyleColor = new ZLColor(note.mStyleColor);
        myLeft = new Range(note.mostLeftPositionParaghIdx, note.mostLeftPositionStartElementIdx,
                note.mostLeftPositionEndElementIdx);
        myRight = new Range(note.mostRightPositionParaghIdx, note.mostRightPositionStartElementIdx,
                note.mostRightPositionEndElementIdx);
        myNoteData = note;
    }

    /** The note or underline this selection shows. */
    public HasChapterId getNoteData() {
        return myNoteData;
    }

    public void setNotePosition(Point position) {
        myNotePosition = position;
    }

    /** The plain view has no selection handles: nothing is being dragged. */
    public SelectionCursor.Which getCursorInMovement() {
        return null;
    }

    public Point getCursorInMovementPoint() {
        return null;
    }

    /** The selection starts before the page's first line. */
    public boolean hasPartBeforePage(ZLTextPage page) {
        if (page.Lines.isEmpty()) {
            return false;
        }
        ZLTextLineInfo first = page.Lines.get(0);
        return myLeft.ParagraphIndex < first.ParagraphIndex
                || (myLeft.ParagraphIndex == first.ParagraphIndex && myLeft.StartElementIndex < first.StartCharIndex);
    }

    /** The selection ends after the page's last line. */
    public boolean hasPartAfterPage(ZLTextPage page) {
        if (page.Lines.isEmpty()) {
            return false;
        }
        ZLTextLineInfo last = page.Lines.get(page.Lines.size() - 1);
        return myRight.ParagraphIndex > last.ParagraphIndex
                || (myRight.ParagraphIndex == last.ParagraphIndex && myRight.EndElementIndex > last.EndCharIndex);
    }

    /** Where the selection's first line on the page lies (the plain view selects whole paragraphs); null if none is there. */
    public ZLTextElementArea getStartArea(ZLTextPage page) {
        for (ZLTextLineInfo line : page.Lines) {
            if (covers(line)) {
                return line.Area;
            }
        }
        return null;
    }

    /** Where the selection's last line on the page lies; null if none is there. */
    public ZLTextElementArea getEndArea(ZLTextPage page) {
        for (int i = page.Lines.size() - 1; i >= 0; i--) {
            if (covers(page.Lines.get(i))) {
                return page.Lines.get(i).Area;
            }
        }
        return null;
    }

    /** The line's paragraph lies within the selection's. */
    boolean covers(ZLTextLineInfo line) {
        return line.ParagraphIndex >= myLeft.ParagraphIndex && line.ParagraphIndex <= myRight.ParagraphIndex;
    }

    /** Selections of one note (same id) are one: a note saved again replaces its marks. */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ZLTextSelection && id != null && id.equals(((ZLTextSelection) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public boolean isEmpty() {
        return myLeft == null;
    }

    public ZLColor getStyleColor() {
        return myStyleColor;
    }

    public ZLTextRegion.Soul getMostLeftSoul() {
        return myLeft;
    }

    public ZLTextRegion.Soul getMostRightSoul() {
        return myRight;
    }
}
