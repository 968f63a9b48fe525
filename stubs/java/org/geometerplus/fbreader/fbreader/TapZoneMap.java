// Stand-in for FBReader's TapZoneMap (FBReader core, not available): only its RectangleZone, a tappable area of the page.
package org.geometerplus.fbreader.fbreader;

public class TapZoneMap {
    public static class RectangleZone {
        public int Left;
        public int Top;
        public int Right;
        public int Bottom;

        public void setRect(int left, int top, int right, int bottom) {
            Left = left;
            Top = top;
            Right = right;
            Bottom = bottom;
        }
    }
}
