// Stand-in for FBReader's ZLTextSelection (FBReader core, not available): a marked range of text (a note or underline) with its colour.
package org.geometerplus.zlibrary.text.view;

import com.ixneren.readerapi.beans.BookReadNote;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLTextSelection {
    public String id;
    private final ZLTextView myView;
    private final ZLColor myStyleColor;
    private final ZLTextRegion.Soul myLeft;
    private final ZLTextRegion.Soul myRight;

    private static final class Range extends ZLTextRegion.Soul {
        Range(int paragraphIndex, int startElementIndex, int endElementIndex) {
            super(paragraphIndex, startElementIndex, endElementIndex);
        }
    }

    public ZLTextSelection(ZLTextView view, BookReadNote note) {
        myView = view;
        id = note.note_Id;
        myStyleColor = new ZLColor(note.mStyleColor);
        myLeft = new Range(note.mostLeftPositionParaghIdx, note.mostLeftPositionStartElementIdx,
                note.mostLeftPositionEndElementIdx);
        myRight = new Range(note.mostRightPositionParaghIdx, note.mostRightPositionStartElementIdx,
                note.mostRightPositionEndElementIdx);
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
