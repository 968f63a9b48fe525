// Stand-in for FBReader's ZLAndroidPaintContext (FBReader core, not available): draws on an android Canvas with an android.graphics.Paint.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public final class ZLAndroidPaintContext extends ZLPaintContext {
    private final Canvas myCanvas;
    private final int myWidth;
    private final int myHeight;
    private final Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLAndroidPaintContext(Canvas canvas, int width, int height, int textSize) {
        myCanvas = canvas;
        myWidth = width;
        myHeight = height;
        myTextPaint.setTextSize(textSize);
    }

    public int getWidth() {
        return myWidth;
    }

    public int getHeight() {
        return myHeight;
    }

    public void clear(ZLColor color) {
        myCanvas.drawColor(color.getIntValue());
    }

    public void setTextColor(ZLColor color) {
        myTextPaint.setColor(color.getIntValue());
    }

    public void setFillColor(ZLColor color) {
        myFillPaint.setColor(color.getIntValue());
    }

    public int getStringWidth(String s) {
        return (int) Math.ceil(myTextPaint.measureText(s));
    }

    /** Height of a line of text: the font size, or the font's ascent to descent where that is larger. */
    public int getStringHeight() {
        Paint.FontMetricsInt m = myTextPaint.getFontMetricsInt();
        return Math.max((int) myTextPaint.getTextSize(), m.descent - m.ascent);
    }

    public int getDescent() {
        return myTextPaint.getFontMetricsInt().descent;
    }

    public void drawString(int x, int y, String s) {
        myCanvas.drawText(s, x, y, myTextPaint);
    }

    public void drawFilledCircle(int x, int y, int r) {
        myCanvas.drawCircle(x, y, r, myFillPaint);
    }
}
