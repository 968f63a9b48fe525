// Stand-in for FBReader's ZLAndroidPaintContext (FBReader core, not available): draws on an android Canvas with an android.graphics.Paint.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.fonts.FontEntry;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ZLAndroidPaintContext extends ZLPaintContext {
    private final Canvas myCanvas;
    private final int myWidth;
    private final int myHeight;
    private final Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLAndroidPaintContext(Canvas canvas, int width, int height, int textSize) {
        myCanvas = canvas;
        myWidth = width;
        myHeight = height;
        myTextPaint.setTextSize(textSize);
        myLinePaint.setStyle(Paint.Style.STROKE);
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

    /** Draws the wallpaper picture stretched over the page (the fill mode of the app's wallpaper styles). */
    public void clear(ZLFile wallpaperFile) {
        try (InputStream in = wallpaperFile.getInputStream()) {
            drawBitmap(new Rect(0, 0, myWidth, myHeight), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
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

    /** Fills the rectangle in the fill colour. */
    public void fillRectangle(int x0, int y0, int x1, int y1) {
        // Draws up to x1 and y1 only and keeps the corners as given; FBReader's fillRectangle
        // swaps reversed corners and includes x1 and y1 by drawing to x1 + 1, y1 + 1.
        myCanvas.drawRect(x0, y0, x1, y1, myFillPaint);
    }

    /** Font of the text drawn next: family of the first entry (default if none), size in pixels, styles. */
    public void setFont(List<FontEntry> entries, int size, boolean bold, boolean italic, boolean underline, boolean strikeThrough) {
        String family = entries == null || entries.isEmpty() ? null : entries.get(0).Family;
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        myTextPaint.setTypeface(Typeface.create(family, style));
        myTextPaint.setTextSize(size);
        myTextPaint.setUnderlineText(underline);
        myTextPaint.setStrikeThruText(strikeThrough);
    }

    public void setLineColor(ZLColor color) {
        myLinePaint.setColor(color.getIntValue());
    }

    public void setLineWidth(float width) {
        myLinePaint.setStrokeWidth(width);
    }

    public void drawLine(int x0, int y0, int x1, int y1) {
        myCanvas.drawLine(x0, y0, x1, y1, myLinePaint);
    }

    /** Outline of a rounded rectangle in the line colour and width. */
    public void drawRoundRectangle(int left, int top, int right, int bottom, float radius) {
        myCanvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, myLinePaint);
    }

    /** Fills the rectangle with the colours as a top-to-bottom gradient. */
    public void paintStyle(int left, int top, int right, int bottom, int[] colors) {
        Paint paint = new Paint();
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            paint.setShader(new LinearGradient(0, top, 0, bottom, colors, null, Shader.TileMode.CLAMP));
        }
        myCanvas.drawRect(left, top, right, bottom, paint);
    }

    public void drawBitmap(int x, int y, Bitmap bitmap) {
        myCanvas.drawBitmap(bitmap, x, y, null);
    }

    public void drawBitmap(Rect dst, Bitmap bitmap) {
        myCanvas.drawBitmap(bitmap, null, dst, null);
    }

    public void clip(Path path) {
        myCanvas.clipPath(path);
    }

    public void save() {
        myCanvas.save();
    }

    public void restore() {
        myCanvas.restore();
    }
}
