// Stand-in for FBReader's ZLPaintContext (FBReader core, not available): what a view draws a page with.
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Declares only some of FBReader's drawing methods, lacking its font, line and image calls.
 */
public abstract class ZLPaintContext {
    public enum FillMode {
        tile, tileMirror, stretch
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void clear(ZLColor color);

    public abstract void clear(ZLFile wallpaperFile);

    public abstract void setTextColor(ZLColor color);

    public abstract void setFillColor(ZLColor color);

    public abstract int getStringWidth(String s);

    public abstract int getStringHeight();

    public abstract int getDescent();

    public abstract void drawString(int x, int y, String s);

    public abstract void drawFilledCircle(int x, int y, int r);

    public abstract void fillRectangle(int x0, int y0, int x1, int y1);
}
