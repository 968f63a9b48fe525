/*
 * A horizontal slider that maps a float progress between min and max onto a track, then draws the
 * filled and unfilled parts, evenly spaced section marks with labels, and a thumb. The constructor
 * reads the range, section count and snap flag from XML attributes and builds default labels,
 * which setCustomSectionTextArray can replace. Touch events go through moveTo, which turns a
 * finger x back into progress. On up or cancel the value may snap to the nearest mark, and the
 * listener then hears changed, action-up and finally in that order. setProgress clamps the value
 * and reports with fromUser false.
 */
package com.cysanor.common.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.changcheng.qbmfwjxs.R;

public class BubbleSeekBar extends View {

    /**
     * progress is the rounded int and progressFloat the raw value. onProgressChanged fires on
     * every down and move and on setProgress. onProgressActionUp fires only on up or cancel.
     * onProgressFinally follows both setProgress and up or cancel.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void onProgressFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * onCustomize receives the default labels keyed 0 to sectionCount, and its return value
     * replaces the stored labels. A key it leaves out draws no text, because onDraw skips null
     * entries.
     */
    public interface CustomSectionTextArray {
        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min;
    private float max;
    /**
     * setProgress and moveTo keep this within min to max; it starts at min.
     */
    private float progress;
    private int sectionCount;
    private boolean autoAdjustSectionMark;
    private int trackColor = Color.LTGRAY;
    private int secondTrackColor = Color.rgb(0xFF, 0x8A, 0x00);
    private int sectionTextColor = Color.GRAY;
    private Drawable thumbDrawable;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        min = ta.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
        max = ta.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
        // Clamping to at least 1 keeps buildSectionTexts, onDraw and snapping from dividing by
        // zero when the attribute is 0 or negative.
        sectionCount = Math.max(1, ta.getInt(R.styleable.BubbleSeekBar_bsb_section_count, 10));
        autoAdjustSectionMark = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
        ta.recycle();
        progress = min;
        // 12sp converted to pixels; onMeasure reserves one line of this font's height for the
        // labels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        buildSectionTexts();
    }

    /**
     * Labels are rounded to whole numbers. With 0 to 100 and 10 sections, keys 0 to 10 get "0",
     * "10" … "100". With 0 to 1 and 4 sections they become "0", "1", "1", "1", "1", because
     * Math.round turns 0.5 up.
     */
    private void buildSectionTexts() {
        sectionTexts = new SparseArray<>();
        for (int i = 0; i <= sectionCount; i++) {
            sectionTexts.put(i, String.valueOf(Math.round(min + (max - min) * i / sectionCount)));
        }
    }

    public void setCustomSectionTextArray(@NonNull CustomSectionTextArray customArray) {
        // Rebuilding first means the customizer always starts from fresh defaults, not from an
        // earlier custom result.
        buildSectionTexts();
        sectionTexts = customArray.onCustomize(sectionCount, sectionTexts);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        // For example, with range 0 to 100, setProgress(150) stores 100 and setProgress(-5) stores
        // 0.
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            // A programmatic change sends changed and finally with fromUser false, but never
            // onProgressActionUp.
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.onProgressFinally(this, getProgress(), progress, false);
        }
    }

    public int getProgress() {
        // Rounds half up, so 49.5 reports as 50.
        return Math.round(progress);
    }

    public void setThumbDrawable(int resId) {
        // Passing 0 clears the drawable, and onDraw then paints a plain circle in secondTrackColor
        // instead.
        thumbDrawable = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setSecondTrackColor(int color) {
        secondTrackColor = color;
        invalidate();
    }

    public void setSectionTextColor(int color) {
        sectionTextColor = color;
        invalidate();
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        // The track ends are inset by the thumb radius plus 8dp, so the thumb at either end stays
        // inside the padding.
        return getPaddingLeft() + thumbRadius() + 8 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius() - 8 * density;
    }

    private float trackY() {
        return getPaddingTop() + thumbRadius() + 2 * density;
    }

    private float xOf(float value) {
        // A linear map. With trackLeft 40, trackRight 240 and range 0 to 100, value 25 gives 40 +
        // 200 × 0.25 = 90.
        return trackLeft() + (trackRight() - trackLeft()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Top padding plus thumb diameter plus an 8dp gap plus one text line plus bottom padding.
        // This matches onDraw, which puts the track 2dp below the thumb top and the label top 6dp
        // under the thumb.
        int height = (int) (getPaddingTop() + thumbRadius() * 2 + 8 * density + (fm.descent - fm.ascent) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float x = xOf(progress);
        paint.setStrokeWidth(2 * density);
        paint.setColor(trackColor);
        // The unfilled colour runs from the thumb to the right end, and secondTrackColor fills
        // from the left end up to the thumb.
        canvas.drawLine(x, y, trackRight(), y, paint);
        paint.setColor(secondTrackColor);
        canvas.drawLine(trackLeft(), y, x, y, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the text baseline. Subtracting the negative ascent pushes it down, so the top of
        // the text sits 6dp below the thumb.
        float textY = y + thumbRadius() + 6 * density - fm.ascent;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= sectionCount; i++) {
            float sx = xOf(min + (max - min) * i / sectionCount);
            // A mark at or left of the thumb takes the filled colour, so the marks follow the
            // fill.
            paint.setColor(sx <= x ? secondTrackColor : trackColor);
            canvas.drawCircle(sx, y, 2 * density, paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                paint.setColor(sectionTextColor);
                canvas.drawText(text, sx, textY, paint);
            }
        }
        // The thumb is drawn last so it covers the track and any mark beneath it.
        float r = thumbRadius();
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(secondTrackColor);
            canvas.drawCircle(x, y, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not consume the touch.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent container from taking over the drag; the release at the end of
                // the gesture undoes this.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Down and move both jump progress straight to the finger position, with no drag
                // threshold.
                moveTo(event.getX());
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (autoAdjustSectionMark) {
                    // Snap example: range 0 to 100 with 10 sections gives a step of 10. Progress
                    // 47 becomes round(4.7) × 10 = 50.
                    float step = (max - min) / sectionCount;
                    progress = min + Math.round((progress - min) / step) * step;
                    invalidate();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                // Both callbacks see the value after any snapping.
                if (listener != null) {
                    listener.onProgressActionUp(this, getProgress(), progress);
                    listener.onProgressFinally(this, getProgress(), progress, true);
                }
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        float clamped = Math.max(left, Math.min(right, x));
        // For example, left 40, right 240, x 140 and range 0 to 100 give 50. If the view is too
        // narrow for right to exceed left, progress falls to min instead of dividing by a zero or
        // negative width.
        progress = right > left ? min + (max - min) * (clamped - left) / (right - left) : min;
        invalidate();
    }
}
