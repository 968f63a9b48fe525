/*
 * Shows its image as a filled circle, with an optional ring border. Setters that change the image,
 * border colour or border width store a Bitmap and call updateShader; drawables that are not
 * bitmaps are converted through drawableToBitmap. updateShader builds a BitmapShader scaled to
 * cover the view and sets up the fill and border paints. onDraw then paints the fill, the image
 * and the border as circles of one radius centred in the view. updateShader returns early while
 * the view has no size, so onSizeChanged runs it again once layout gives one.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cysanor.common.CommonResources;

public class CircleImageView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_FILL_COLOR = CommonResources.ColorIds.common_bg_color;

    private int borderColor;
    private int fillColor;

    /**
     * Border width in pixels; 0 leaves the border paint unset and no ring is drawn.
     */
    private int borderWidth;

    /**
     * Source for the shader; null makes onDraw draw nothing.
     */
    private Bitmap bitmap;

    private Paint bitmapPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint borderPaint = new Paint();

    private Matrix shaderMatrix = new Matrix();
    private RectF drawRect = new RectF();

    private BitmapShader shader;
    /**
     * Half the smaller side of the view: a 200x150 view gives 75.
     */
    private int radius;
    private int bitmapWidth;
    private int bitmapHeight;

    public CircleImageView(Context context) {
        super(context);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        setScaleType(DEFAULT_SCALE_TYPE);
        borderColor = Color.RED;
        fillColor = DEFAULT_FILL_COLOR;
        borderWidth = 0;
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateShader();
    }

    /**
     * Nothing is rebuilt here, so the new colour reaches fillPaint only the next time updateShader
     * runs.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.borderWidth = strokeWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, which blanks the view on the next draw.
        bitmap = (uri != null) ? drawableToBitmap(getDrawable()) : null;
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. A ColorDrawable, or a drawable with no positive
     * intrinsic size, gets a 2x2 bitmap instead, which the shader then scales up.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bmp;
        if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bmp = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
        } else {
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
        }

        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    public void updateShader() {
        // Returns only when both sides are 0, for example when the constructor runs before layout.
        if (0 == getWidth() && 0 == getHeight()) {
            return;
        }

        // With no bitmap there is nothing to shade; invalidate lets onDraw clear any earlier
        // picture.
        if (null == bitmap) {
            invalidate();
            return;
        }

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        if (0 != borderWidth) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
        }

        radius = (int) Math.min(getWidth() / 2.0f, getHeight() / 2.0f);

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        shaderMatrix.set(null);
        drawRect.set(0, 0, getWidth(), getHeight());
        float scale;
        // Compares aspect ratios by cross-multiplying and takes the larger scale, so the image
        // covers the view. For example, a 400x200 bitmap in a 100x100 view gives 400*100 >
        // 100*200, so scale = 100/200 = 0.5 and the image becomes 200x100.
        if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
            scale = drawRect.height() / (float) bitmapHeight;
        } else {
            scale = drawRect.width() / (float) bitmapWidth;
        }

        // CLAMP repeats edge pixels wherever the circle reaches past the scaled bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        bitmapPaint.setAntiAlias(true);

        shaderMatrix.setScale(scale, scale);

        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == bitmap) {
            return;
        }

        // Order matters: the fill goes first so transparent image areas show the fill colour, and
        // the border goes last so it sits over the image edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);

        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, bitmapPaint);

        if (0 != borderWidth) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the first point where the view has a size, so the shader and radius are built
        // here.
        updateShader();
    }
}
