/*
 * A TextView that outlines itself with a rounded-rectangle stroke in the same color as its text.
 * The constructor reads padding, radius and color attributes by index, applies the padding and
 * color, and builds the stroke paint. onSizeChanged fits the rectangle to the view bounds, and
 * onDraw strokes it after the text.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;

public class LableTextView extends TextView {
    private Paint paint;
    private RectF rect;
    private int radius;
    private int padding = 0;
    private int paddingHorizontal = 0;
    private int paddingVertical = 0;
    private int color;

    public LableTextView(Context context) {
        this(context, null);
    }

    public LableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // attribute indices: padding, horizontal, vertical, radius, color
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LableTextView);
        // A nonzero uniform padding overrides the horizontal and vertical values in initPaint.
        padding = (int) ta.getDimension(0, 0);
        paddingHorizontal = (int) ta.getDimension(1, 0);
        paddingVertical = (int) ta.getDimension(2, 0);
        // The radius falls back to 4 pixels when the attribute is absent.
        radius = (int) ta.getDimension(3, 4);
        color = ta.getColor(4, getResources().getColor(R.color.black));
        ta.recycle();

        initPaint();
    }

    private void initPaint() {
        rect = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        // For example, padding 8 gives 8 on every side, while padding 0 with horizontal 12 and
        // vertical 4 gives 12 left and right and 4 top and bottom.
        if (padding != 0) {
            setPadding(padding, padding, padding, padding);
        } else {
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        setTextColor(color);
    }

    @Override
    public void setTextColor(int color) {
        // Updating the paint here makes the outline follow later text color changes.
        this.color = color;
        paint.setColor(this.color);
        super.setTextColor(this.color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline spans the whole view, not the padded content area.
        rect.set(0, 0, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
