/*
 * Draws a countdown ring: a filled circle, an outline, a clockwise arc that grows with time since
 * start(), and centred text. start() posts tick, which redraws every 50 ms until timeMillis has
 * passed, and stop() cancels it. Only setText redraws by itself, so set the colours, size and
 * duration before starting.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public class CircleProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private String text = "";
    private int textColor;
    private float textSize;
    private int inCircleColor;
    private int outLineColor;
    private int progressColor;
    private long timeMillis;
    private long startTime;
    private boolean running;

    /**
     * Redraws, then reschedules only while running and still inside the duration; the last frame
     * draws with the fraction clamped to 1.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (running && SystemClock.uptimeMillis() - startTime < timeMillis) {
                postDelayed(this, 50);
            } else {
                running = false;
            }
        }
    };

    public CircleProgressbar(Context context) {
        super(context);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        // Removing first keeps repeated start() calls from running two tick chains.
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 150x150 view gives stroke 10, centre 75 and radius 65, so the outer half of the stroke
        // still fits inside the view.
        float stroke = Math.max(2, getWidth() / 15f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // With timeMillis 3000 and 1500 ms elapsed, fraction is 0.5, which is a 180-degree sweep
        // from the top; a duration of zero or less draws a full ring.
        float fraction = timeMillis <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) timeMillis);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, -90, 360 * fraction, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize > 0 ? textSize : radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of descent plus ascent centres the glyphs vertically; the default size,
        // 0.6 of radius, is 39 in that example.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
