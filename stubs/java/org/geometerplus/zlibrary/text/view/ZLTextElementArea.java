// Stand-in for FBReader's ZLTextElementArea (FBReader core, not available): where a text element lies on the page.
package org.geometerplus.zlibrary.text.view;

public class ZLTextElementArea {
    public int XStart;
    public int XEnd;
    public int YStart;
    public int YEnd;

    ZLTextElementArea(int xStart, int xEnd, int yStart, int yEnd) {
        XStart = xStart;
        XEnd = xEnd;
        YStart = yStart;
        YEnd = yEnd;
    }
}
