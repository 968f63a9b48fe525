/*
 * Builds a 2x2 collage of up to four bitmaps on a filled background, stretching each into one of
 * four equal cells with a uniform gap around and between them. The short overload only supplies a
 * default gap. The long one returns null when the size is zero or negative, or too small to hold
 * three gaps and a usable cell.
 */
package com.ixneren.reader.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapMosaic {

    /**
     * Delegates with a gap of 15 pixels.
     */
    public static Bitmap createMosaic(int wwidth, int wheight, Bitmap b1, Bitmap b2, Bitmap b3, Bitmap b4) {
        return createMosaic(wwidth, wheight, 15, b1, b2, b3, b4);
    }

    /**
     * Cell size is (size - 3*gap)/2 per axis; for example 200x100 with gap 15 gives 77x27 cells at
     * x = 15 or 107 and y = 15 or 57, with the pixel lost to integer division left on the right
     * and bottom edges.
     */
    public static Bitmap createMosaic(int ww, int wh, int gap, Bitmap b1, Bitmap b2, Bitmap b3, Bitmap b4) {
        Bitmap result = null;
        if (wh > 0 && ww > 0) {
            // Needing more than 3*gap+10 on each axis keeps every cell at least 5 pixels; below
            // that nothing is allocated and null is returned.
            if (ww > 3 * gap + 10 && wh > 3 * gap + 10) {
                result = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
                result.eraseColor(Color.parseColor("#EEEEEE"));
                int cw = (ww - 3 * gap) / 2;
                int ch = (wh - 3 * gap) / 2;

                Canvas canvas = new Canvas(result);
                canvas.save();

                Rect dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.clipRect(dstRect);

                // each cell is drawn only when all the previous ones were present
                if (b1 != null) {
                    Matrix m1 = new Matrix();
                    float sclw = ((float) cw) / b1.getWidth();
                    float sclh = ((float) ch) / b1.getHeight();
                    // Scale is applied before the translation so the cell offset is not itself
                    // scaled; the bitmap is stretched to exactly cw by ch, ignoring its aspect
                    // ratio.
                    m1.postScale(sclw, sclh);
                    m1.postTranslate(gap, gap);
                    canvas.drawBitmap(b1, m1, null);

                    if (b2 != null) {
                        Matrix m2 = new Matrix();
                        sclw = ((float) cw) / b2.getWidth();
                        sclh = ((float) ch) / b2.getHeight();
                        m2.postScale(sclw, sclh);
                        // Top-right cell: one cell width plus two gaps from the left edge.
                        m2.postTranslate(cw + 2 * gap, gap);
                        canvas.drawBitmap(b2, m2, null);

                        if (b3 != null) {
                            Matrix m3 = new Matrix();
                            sclw = ((float) cw) / b3.getWidth();
                            sclh = ((float) ch) / b3.getHeight();
                            m3.postScale(sclw, sclh);
                            // Bottom-left cell, one cell height plus two gaps down.
                            m3.postTranslate(gap, ch + 2 * gap);
                            canvas.drawBitmap(b3, m3, null);

                            if (b4 != null) {
                                Matrix m4 = new Matrix();
                                sclw = ((float) cw) / b4.getWidth();
                                sclh = ((float) ch) / b4.getHeight();
                                m4.postScale(sclw, sclh);
                                m4.postTranslate(cw + 2 * gap, ch + 2 * gap);
                                canvas.drawBitmap(b4, m4, null);
                            }
                        }
                    }
                }

                canvas.restore();
            }
        }
        return result;
    }
}
