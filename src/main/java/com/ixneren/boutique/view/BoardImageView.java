/*
 * An image view that shows a centered placeholder icon over a background, and puts back the scale
 * type it had at construction whenever a real bitmap or drawable is set. The constructors record
 * that scale type. showPlaceholder switches to CENTER_INSIDE, and the two overridden setters
 * switch back before loading.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.changcheng.qbmfwjxs.R;

public class BoardImageView extends android.support.v7.widget.AppCompatImageView {

    public BoardImageView(Context context) {
        super(context);
        initScaleType();
    }

    public BoardImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public BoardImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleType();
    }

    /**
     * 记录系统默认的ScaleType
     */
    private ScaleType defaultScaleType;

    /**
     * Reads the scale type after the superclass constructor has applied any XML attributes, so an
     * XML scaleType becomes the one restored later. FIT_XY is used only if none was reported.
     */
    private void initScaleType() {
        defaultScaleType = this.getScaleType();
        if (defaultScaleType == null) {
            defaultScaleType = ScaleType.FIT_XY;
        }
    }

    /**
     * 设置默认的大或小图
     *
     * @param big 是否要显示大图
     */
    public void setImageDefault(boolean big) {
        showPlaceholder(big, Corner.ALL);
    }

    public void showPlaceholder(boolean big, Corner corner) {
        // Only TOP selects the big-image background; ALL and any other value get the default
        // background.
        if (corner == Corner.TOP) {
            setBackgroundResource(R.drawable.bg_earn_big_img);
        } else {
            setBackgroundResource(R.drawable.bg_default_img);
        }
        // 设置为居中
        setScaleType(ScaleType.CENTER_INSIDE);
        if (big) {
            setImageResource(R.drawable.icon_default_big);
        } else {
            setImageResource(R.drawable.icon_default_small);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // 恢复默认的ScaleType
        setScaleType(defaultScaleType);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // 恢复默认的ScaleType
        if (defaultScaleType != null) {
            setScaleType(defaultScaleType);
        }
        super.setImageDrawable(drawable);
    }

    /**
     * 需要设置圆角的位置
     */
    public enum Corner{
        TOP, ALL
    }
}
