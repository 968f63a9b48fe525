/*
 * Implements a title-bar ImageButton that can show bold centred text over its image, or a bitmap
 * cropped to a circle. Each text setter changes the text or paint and then calls updateWidth.
 * updateWidth measures the text plus both side paddings, clamps the result to minWidth, and pushes
 * it through setLayoutParams. setLayoutParams clamps to minWidth again and keeps the params
 * object, which getContentWidth reports to TitleBarView.relayout. onDraw paints the text on top of
 * the image. Round images are scaled to cover a square 70% of minWidth wide, cropped at the
 * centre, and masked with an oval.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.changcheng.qbmfwjxs.R;

/**
 * TitleBar 按钮，可显示文字、图片或圆形图片
 */
class TitleBarActionView extends ImageButton {
    private Paint textPaint;//文字 画笔
    private int minWidth;//最小宽度
    private String text;
    private int horizontalPadding;//水平方向左右padding
    /**
     * -1 means no baseline has been computed yet. onDraw fills it on the first draw that has text
     * and keeps that value afterward.
     */
    private int textBaseline = -1;//文字基线 坐标
    private Bitmap roundBitmap;//圆形位图
    private Context context;
    /**
     * Must be non-null by the time updateWidth reaches its width assignment. A text setter called
     * before any params exist, whether assigned here or by a parent's addView, would throw a
     * NullPointerException there.
     */
    private ViewGroup.LayoutParams layoutParams;//设置布局参数时，保存该属性

    public TitleBarActionView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        setScaleType(ScaleType.CENTER_INSIDE);

        //仅左右padding有效
        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.title_bar_btn_padding);
        // Top and bottom padding are zero, so the image and text get the full height. The same
        // side padding is added twice into the text width in updateWidth.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.title_bar_btn_txt_size));
        textPaint.setColor(context.getResources().getColor(R.color.common_title_txt_color));

        minWidth = getResources().getDimensionPixelOffset(R.dimen.title_bar_btn_width);
        // Besides this view minimum, setLayoutParams enforces minWidth on the params width, so the
        // button never gets narrower than minWidth.
        setMinimumWidth(minWidth);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        //保持当前模块布局参数的宽度比最小宽度至少是最小宽度
        if (null != params && params.width < minWidth) {
            params.width = minWidth;
        }
        super.setLayoutParams(params);

        // Kept so later width updates modify the same params object instead of fetching new ones.
        layoutParams = params;
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        this.text = text;
        updateWidth();
    }

    /**
     * 设置文字
     */
    public void setTextResource(int id) {
        text = getResources().getString(id);
        updateWidth();
    }

    public void setTextColor(int id) {
        textPaint.setColor(context.getResources().getColor(id));
        updateWidth();
    }

    public void setTextSizeResource(int id) {
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(id));
        updateWidth();
    }

    public void setTextStyle(int style) {
        textPaint.setTypeface(Typeface.defaultFromStyle(style));
        updateWidth();
    }

    public String getText() {
        return text;
    }

    /**
     * 设置文字后，更新按钮宽度
     */
    private void updateWidth() {
        // Falls back to whatever params a parent assigned when the view was added.
        if (null == layoutParams) {
            layoutParams = getLayoutParams();
        }
        int width = minWidth;
        if (!TextUtils.isEmpty(text)) {
            // The measured text plus padding on both sides, e.g. 60px of text with 12px padding
            // gives 84. With a minWidth of 96 the width becomes 96. Empty or null text always
            // yields minWidth.
            width = (int) (textPaint.measureText(text) + horizontalPadding * 2);
            if (width <= minWidth) {
                width = minWidth;
            }
        }
        layoutParams.width = width;
        setLayoutParams(layoutParams);
        // Requests a redraw so onDraw paints the new text.
        postInvalidate();
    }

    public int getContentWidth() {
        // Returns the width last pushed by updateWidth or setLayoutParams, or minWidth before any
        // params exist.
        return null != layoutParams ? layoutParams.width : minWidth;
    }

    @Override
    public void setImageResource(int resId) {
        releaseBitmap(roundBitmap);
        super.setImageResource(resId);
    }

    public void setRoundImageResource(int resDrawable) {
         Drawable drawable = getResources().getDrawable(resDrawable);
        Bitmap bitmap = null;
        if (null != drawable) {
             // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap so it can be
             // masked. Bitmap.createBitmap rejects zero or negative sizes, so the drawable needs a
             // positive intrinsic width and height.
             bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(new Canvas(bitmap));
        }
        setRoundImage(bitmap);
    }

    /**
     * 设置圆形图片背景的图标
     */
    public void setRoundImage(Bitmap mBitmap) {
        releaseBitmap(roundBitmap);

        // createRoundBitmap returns null for a null or recycled input, in which case
        // setImageBitmap(null) clears the image.
        roundBitmap = createRoundBitmap(mBitmap);
        setImageBitmap(roundBitmap);

        releaseBitmap(mBitmap);
    }

    /**
     * 创建圆形位图
     */
    private Bitmap createRoundBitmap(Bitmap mBitmap) {
        Bitmap createBitmap = null;
        if (null != mBitmap && !mBitmap.isRecycled()) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();

            // Side of the square output, e.g. a minWidth of 100 gives 70.
            int destSize = (int) (minWidth * 0.7);//按钮宽度的1.4/2

            // Taking the larger ratio makes the shorter side exactly fill destSize. For a 200x100
            // source and destSize 70, max(0.35, 0.7) = 0.7 scales it to 140x70.
            float scala = Math.max(destSize * 1f / width, destSize * 1f / height);

            //缩放位图
            Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap,
                    Math.round(width * scala), Math.round(height * scala), true);

            releaseBitmap(mBitmap);

            createBitmap = Bitmap.createBitmap(destSize, destSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, destSize, destSize);
            // Centre-crop offsets. For the 140x70 example they are 35 and 0, giving a source rect
            // of (35, 0, 105, 70).
            int offset = (newBitmap.getWidth() - destSize) / 2;
            int offset1 = (newBitmap.getHeight() - destSize) / 2;
            Rect rect2 = new Rect(offset, offset1, offset + destSize, offset1 + destSize);
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            // The oval is painted opaque to act as a mask; only its alpha matters for the next
            // draw.
            canvas.drawOval(rectF, paint);

            // SRC_IN keeps bitmap pixels only where the oval was painted, leaving the corners
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(newBitmap, rect2, rect, paint);

            releaseBitmap(newBitmap);
        }

        return createBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the text lands on top of it.
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            if (textBaseline == -1) {
                Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
                // Centres the text box vertically; metrics top is negative. For a 48px height, top
                // -20 and bottom 5: (48 - 5 + 20) / 2 = 31.
                textBaseline = (getBottom() - getTop() - metricsInt.bottom - metricsInt.top) / 2;
            }
            // x is the horizontal centre because the paint uses Align.CENTER.
            canvas.drawText(text, getWidth() / 2, textBaseline, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmap(roundBitmap);
    }

    private void releaseBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
        }
    }
}
