// Stand-in for FBReader's ZLTextLineInfo (FBReader core, not available): one laid-out line of a page: its paragraph, its chars and where it lies.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextLineInfo {
    final int ParagraphIndex;
    final int StartCharIndex;
    final int EndCharIndex;
    final ZLTextElementArea Area;

    ZLTextLineInfo(int paragraphIndex, int startCharIndex, int endCharIndex, ZLTextElementArea area) {
        ParagraphIndex = paragraphIndex;
        StartCharIndex = startCharIndex;
        EndCharIndex = endCharIndex;
        Area = area;
    }
}
