// Stand-in for FBReader's ZLTextRegion (FBReader core, not available): only its Soul, the paragraph and element range a selection covers.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextRegion {
    public static abstract class Soul {
        public int ParagraphIndex;
        public int StartElementIndex;
        public int EndElementIndex;

        protected Soul(int paragraphIndex, int startElementIndex, int endElementIndex) {
            ParagraphIndex = paragraphIndex;
            StartElementIndex = startElementIndex;
            EndElementIndex = endElementIndex;
        }
    }
}
