// Stand-in for FBReader's ZLTextWordCursor (FBReader core, not available): the position where a page starts or ends.
package org.geometerplus.zlibrary.text.view;

/**
 * Holds a paragraph, element and tag; getCharIndex always gives 0 here, unlike FBReader's cursor,
 * which returns its char offset.
 */
public final class ZLTextWordCursor extends ZLTextPosition {
    private int myParagraphIndex;
    private int myElementIndex;
    private String myTag;

    public ZLTextWordCursor(int paragraphIndex, int elementIndex, String tag) {
        myParagraphIndex = paragraphIndex;
        myElementIndex = elementIndex;
        myTag = tag;
    }

    public ZLTextWordCursor(ZLTextWordCursor c) {
        this(c.myParagraphIndex, c.myElementIndex, c.myTag);
    }

    public int getParagraphIndex() {
        return myParagraphIndex;
    }

    public int getElementIndex() {
        return myElementIndex;
    }

    public int getCharIndex() {
        return 0;
    }

    public String getTag() {
        return myTag;
    }
}
