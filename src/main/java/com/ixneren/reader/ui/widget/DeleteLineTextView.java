/*
 * TextView that can draw one horizontal line across its full width over the normal text. Every
 * constructor builds the line's paint, and the paint can later be recoloured or thickened, each
 * change scheduling a redraw.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DeleteLineTextView extends TextView {

    //画笔
    private Paint linePaint;

    //是否启用删除线 false为不启用
    private boolean strikeEnabled = false;

    public DeleteLineTextView(Context context) {
        super(context);
        initPaint();
    }

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DeleteLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The default line is grey and 2 px wide, with rounded ends and joins.
     */
    private void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#9E9E9E"));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Takes any string Color.parseColor accepts, such as "#FF0000"; an unparseable one throws
     * before the paint changes.
     */
    public void setColor(String color) {
        linePaint.setColor(Color.parseColor(color));
        postInvalidate();
    }

    public void setWeight(int weight) {
        linePaint.setStrokeWidth(weight);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strikeEnabled) {
            float textWidth = getWidth();
            float textHeight = getHeight();
            // The line sits at height / 1.8, below the middle: for a 90 px tall view it is drawn
            // at y = 50.
            canvas.drawLine(0, textHeight / (float) 1.8, textWidth, textHeight / (float) 1.8, linePaint);
        }
    }
}
