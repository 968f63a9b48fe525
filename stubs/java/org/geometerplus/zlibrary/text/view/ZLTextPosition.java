// Stand-in for FBReader's ZLTextPosition (FBReader core, not available): a place in a text model (paragraph, element = character offset, char) with the chapter tag; Serializable so it can travel in an Intent.
package org.geometerplus.zlibrary.text.view;

import java.io.Serializable;

public abstract class ZLTextPosition implements Serializable, Comparable<ZLTextPosition> {
    public abstract int getParagraphIndex();

    public abstract int getElementIndex();

    public abstract int getCharIndex();

    public abstract String getTag();

    public boolean samePositionAs(ZLTextPosition p) {
        return getParagraphIndex() == p.getParagraphIndex()
                && getElementIndex() == p.getElementIndex()
                && getCharIndex() == p.getCharIndex();
    }

    @Override
    public int compareTo(ZLTextPosition p) {
        if (getParagraphIndex() != p.getParagraphIndex()) {
            return getParagraphIndex() < p.getParagraphIndex() ? -1 : 1;
        }
        if (getElementIndex() != p.getElementIndex()) {
            return getElementIndex() < p.getElementIndex() ? -1 : 1;
        }
        return Integer.compare(getCharIndex(), p.getCharIndex());
    }
}
