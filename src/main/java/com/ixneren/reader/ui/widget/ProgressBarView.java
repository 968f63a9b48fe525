/*
 * Draws a thin rounded progress bar along the bottom edge of the view, with an optional text label
 * centered in the space above it. onMeasure stores the offered size in bounds. onSizeChanged turns
 * that size and the current progress into the track and fill rectangles and the fill shader.
 * onDraw then paints the text, the track and the fill. The setters change paints or state and
 * request a redraw, and progress is a fraction of the width.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.NetworkUtils;

public class ProgressBarView extends View {

    private Paint textPaint;
    private Paint progressPaint;
    private Paint fillPaint;

    private RectF progressRect;
    private RectF backgroundRect;

    /**
     * Full view area from the latest measure pass, and every layout value below is derived from
     * it.
     */
    private Rect bounds;
    private Rect textBounds;

    private String text;

    /**
     * Fraction of the width to fill, so 0.5 on a 400 px view gives a 200 px fill.
     */
    private float progress;
    /**
     * Bar thickness in pixels, also used as the corner radius when drawing.
     */
    private int progressHeight;

    private final Context context;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

        TypedArray ta = null;
        try {
            // attribute indices: progress, progress height, text size, text color
            ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
            // Defaults to 5 dp when the attribute is absent.
            setProgressHeight((int) ta.getDimension(1, (int) NetworkUtils.dpToPx(this.context, 5.0F)));
            setTextSize(ta.getDimension(2, 14f));
            setTextColor(ta.getColor(3, this.context.getResources().getColor(R.color.common_bg_color)));
            // Runs while bounds is still empty, so the fill's right edge starts at 0 until
            // onSizeChanged recomputes it.
            setProgress((int) ta.getDimension(0, 0));
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        postInvalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Only stored, and the rectangles pick up the new height on the next onSizeChanged.
     */
    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ffededed"));
        textPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#ffededed"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        bounds = new Rect();
        textBounds = new Rect();

        progressRect = new RectF();
        backgroundRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The framework calls this after onMeasure has filled bounds, so the rectangles use the
        // new size.
        final float progressWidth = progress * bounds.width();
        backgroundRect.set(0, bounds.bottom - progressHeight, bounds.width(), bounds.bottom);
        progressRect.set(0, bounds.bottom - progressHeight, progressWidth, bounds.bottom);
        // Both gradient ends use the same color, so the fill is painted as one solid color.
        final Shader mShader = new LinearGradient(0, 0, progressWidth, progressHeight, context.getResources().getColor(R.color.blue_2776FE),
                context.getResources().getColor(R.color.blue_2776FE), Shader.TileMode.MIRROR);
        fillPaint.setShader(mShader);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Only the right edge moves, and top and bottom keep the values set in onSizeChanged.
        progressRect.right = progress * bounds.width();
        this.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the raw spec sizes whatever the mode, so the view spans whatever size its parent
        // offers.
        bounds.set(0, 0, width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Vertical middle of the area above the bar, so a height of 60 and a bar of 10 give
            // 25.
            final int offsetBottom = (bounds.height() - progressHeight) / 2;
            // textBounds is measured from the baseline, so adding half its height and subtracting
            // its bottom puts the text's visual center on offsetBottom.
            final int textY = offsetBottom + textBounds.height() / 2 - textBounds.bottom;
            final int textX = (bounds.width() - textBounds.width()) / 2;
            canvas.drawText(text, textX, textY, textPaint);
        }
        // Track first, then fill on top, so the fill covers the left part of the track.
        canvas.drawRoundRect(backgroundRect, progressHeight, progressHeight, progressPaint);
        canvas.drawRoundRect(progressRect, progressHeight, progressHeight, fillPaint);
    }
}
