/*
 * Draws one bitmap fitted to the view and lets the user pinch to zoom, drag to pan and tap to
 * click. setBitmap flags a refit, and the next onDraw sets both scale and minScale to the fit
 * ratio; pinches then vary scale within bounds derived from minScale. Drags go through panBy,
 * which keeps offsetX and offsetY, in bitmap pixels, within half the hidden overflow. onDraw turns
 * scale and offsets into a source rectangle centred on the bitmap and shifted by the offsets. A
 * tap reaches performClick through a task posted 300 ms after touch down.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {
    private Bitmap bitmap;
    private boolean pressed;
    /**
     * lastX and lastY hold the previous pointer position, so each move pans by the step since the
     * last event.
     */
    private int lastX;
    private int lastY;
    /**
     * Position at touch down, used to tell a tap from a drag on release.
     */
    private float downX;
    private float downY;
    private volatile int offsetX = 0;
    private volatile int offsetY = 0;
    /**
     * Squared distance between the two fingers at the pinch baseline; -1 means no baseline is set
     * yet.
     */
    private float pinchDistance = -1;
    private float baseScale;
    private boolean needsFit;
    private Paint paint;
    private volatile float scale = 1f;
    private float minScale = 1;
    private Handler handler;
    private boolean clickArmed = false;

    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        paint = new Paint();
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
        needsFit = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        paint.setColor(0);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (needsFit) {
                // Fit ratio is the smaller of the two axis ratios; a 2160x2880 bitmap in a
                // 1080x1920 view gives min(0.5, 0.667) = 0.5.
                scale = minScale = Math.min(viewWidth * 1f / bitmap.getWidth(), viewHeight * 1f / bitmap.getHeight());
                needsFit = false;
            }
            int contentWidth = Math.round(bitmap.getWidth() * scale);
            int contentHeight = Math.round(bitmap.getHeight() * scale);
            // Right and bottom start as the visible extent in bitmap pixels; the branches below
            // either replace them or shift them by the chosen left or top.
            Rect src = new Rect(0, 0, (int) (viewWidth / scale), (int) (viewHeight / scale));
            Rect dest = new Rect(0, 0, viewWidth, viewHeight);
            // When the scaled bitmap fits on an axis, the whole bitmap is drawn centred. In the
            // example, height 1440 leaves (1920 - 1440) / 2 = 240 above it.
            if (contentWidth <= viewWidth) {
                src.left = 0;
                src.right = bitmap.getWidth();
                dest.left = (viewWidth - contentWidth) / 2;
                dest.right = dest.left + contentWidth;
            } else {
                int bitmapWidth = bitmap.getWidth();
                int visibleWidth = (int) (viewWidth / scale);
                // The centred start minus the offset, clamped to the bitmap. With a 2160-wide
                // bitmap at scale 1 in a 1080-wide view, start is 540; offsetX 200 gives left 340
                // and right 1420.
                src.left = Math.min(bitmapWidth - visibleWidth, Math.max((bitmapWidth - visibleWidth) / 2 - offsetX, 0));
                src.right += src.left;
            }
            if (contentHeight <= viewHeight) {
                src.top = 0;
                src.bottom = bitmap.getHeight();
                dest.top = (viewHeight - contentHeight) / 2;
                dest.bottom = dest.top + contentHeight;
            } else {
                int bitmapHeight = bitmap.getHeight();
                int visibleHeight = (int) (viewHeight / scale);
                src.top = Math.min(bitmapHeight - visibleHeight, Math.max((bitmapHeight - visibleHeight) / 2 - offsetY, 0));
                src.bottom += src.top;
            }
            paint.setColor(0xFF000000);
            canvas.drawBitmap(bitmap, src, dest, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three or more pointers are not handled and the event is declined.
        int count = event.getPointerCount();
        switch (count) {
            case 1:
                return handleSingleTouch(event);
            case 2:
                return handleMultiTouch(event);
            default:
                break;
        }

        return false;
    }

    private boolean handleSingleTouch(MotionEvent event) {
        int rawX = (int) event.getX();
        int rawY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                lastX = rawX;
                downX = lastX;
                lastY = rawY;
                downY = lastY;
                // Clearing pending callbacks and disarming means only the latest touch can click.
                // The task fires 300 ms later, so a click happens only if the finger lifted within
                // that time after moving less than 20 px; a slower release leaves no click.
                handler.removeCallbacksAndMessages(null);
                clickArmed = false;
                handler.postDelayed(clickTask, 300);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // Screen movement is divided by scale to convert it to bitmap pixels: a 100 px
                    // drag at scale 2 shifts the offset by 50.
                    panBy((int) ((rawX - lastX) / scale), (int) ((rawY - lastY) / scale));
                }
                pressed = true;
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                if (Math.abs(rawX - downX) >= 20 || Math.abs(rawY - downY) >= 20) {
                    clickArmed = false;
                } else {
                    clickArmed = true;
                }
                break;
        }
        return true;
    }

    private Runnable clickTask = new Runnable() {
        @Override
        public void run() {
            if (clickArmed) {
                performClick();
                clickArmed = false;
            }
        }
    };


    private boolean handleMultiTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                float pinchD = dx * dx + dy * dy;
                // Squared distance is kept, and floored at 10 so the ratio in a later move never
                // divides by zero.
                pinchDistance = Math.max(pinchD, 10);
                baseScale = scale;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Dropping the baseline makes the next two-pointer move take a fresh baseline
                // instead of jumping.
                pinchDistance = -1;

                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX(0) - event.getX(1);
                dy = event.getY(0) - event.getY(1);
                pinchD = dx * dx + dy * dy;
                pinchD = Math.max(pinchD, 10);
                if (pinchDistance >= 0) {
                    // Square root of the squared-distance ratio equals the ratio of distances:
                    // fingers going from 100 to 200 px apart give sqrt(40000 / 10000) = 2,
                    // doubling baseScale.
                    scale = (float) (baseScale * Math.sqrt(pinchD / pinchDistance));

                    // Upper bound is 2.5 times the fit scale. Lower bounds apply only when that
                    // cap is not hit: 1 if fitting enlarged the bitmap, minScale if it shrank it,
                    // and none when minScale is exactly 1.
                    if (scale > minScale * 2.5f) {
                        scale = minScale * 2.5f;
                    } else if (minScale > 1) {
                        if (scale < 1) {
                            scale = 1;
                        }
                    } else if (minScale < 1) {
                        if (scale < minScale) {
                            scale = minScale;
                        }
                    }
                    postInvalidate();

                } else {
                    pinchDistance = pinchD;
                    baseScale = scale;
                }
                break;
        }
        return true;
    }

    private void panBy(int x, int y) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int tmpX = offsetX;
        int tmpY = offsetY;


        // Visible extent in bitmap pixels; when it is smaller than the bitmap, offsets are clamped
        // to half the excess, the same range onDraw can show. A 2160-wide bitmap showing 1080
        // allows offsetX from -540 to 540.
        int contentWidth = (int) (getWidth() / scale);
        int contentHeight = (int) (getHeight() / scale);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (contentWidth < bitmapWidth) {
            int maxOffset = (bitmapWidth - contentWidth) / 2;
            int minOffset = -maxOffset;
            offsetX = Math.max(minOffset, Math.min(maxOffset, offsetX + x));
        }

        if (contentHeight < bitmapHeight) {
            int maxOffset = (bitmapHeight - contentHeight) / 2;
            int minOffset = -maxOffset;
            offsetY = Math.max(minOffset, Math.min(maxOffset, offsetY + y));
        }

        // Redraws only when the clamped offset actually changed, so drags against an edge cause no
        // extra drawing.
        if (tmpX != offsetX || tmpY != offsetY) {
            postInvalidate();
        }
    }
}
