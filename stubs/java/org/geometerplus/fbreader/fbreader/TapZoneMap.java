// Stand-in for FBReader's TapZoneMap (FBReader core, not available): only its RectangleZone, a tappable area of the page (the pay page's buttons).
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

        /** Whether a tap falls in the zone: the pay page (DrawBuy) gives each zone its left, top, width and height. */
        public boolean contains(int x, int y) {
            return x >= Left && x <= Left + Right && y >= Top && y <= Top + Bottom;
        }
    }
}
