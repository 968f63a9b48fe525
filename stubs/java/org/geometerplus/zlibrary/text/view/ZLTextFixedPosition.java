// Stand-in for FBReader's ZLTextFixedPosition (FBReader core, not available): a stored text position.
package org.geometerplus.zlibrary.text.view;

/**
 * Fixed indexes; copying another position also takes its tag, the one field that can change.
 */
public class ZLTextFixedPosition extends ZLTextPosition {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;
    private String myTag;

    public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    public ZLTextFixedPosition(ZLTextPosition p) {
        this(p.getParagraphIndex(), p.getElementIndex(), p.getCharIndex());
        myTag = p.getTag();
    }

    public int getParagraphIndex() {
        return ParagraphIndex;
    }

    public int getElementIndex() {
        return ElementIndex;
    }

    public int getCharIndex() {
        return CharIndex;
    }

    public String getTag() {
        return myTag;
    }

    public void setTag(String tag) {
        myTag = tag;
    }
}
