package com.cysanor.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;

/**
 * 描述：图片操作相关类
 */
public class ImageUtils {

    /**
     * 将图片缩放到指定宽高
     *
     * @param bitmap 原图片
     * @param rateX  目标宽度
     * @param rateY  目标高度
     * @return 缩放后的图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double rateX, double rateY) {
        Bitmap temp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float rateOfWidth = (float) rateX / width;
        float rateOfHeight = (float) rateY / height;
        matrix.postScale(rateOfWidth, rateOfHeight); // 长和宽放大缩小的比例
        temp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return temp;
    }

    /**
     * 生成指定样式的Drawable
     *
     * @param solidColor  背景颜色
     * @param strokeColor 边框颜色
     * @param strokeSize  边框大小
     * @param cornerSize  圆角大小
     * @return Drawable
     */
    public static GradientDrawable createBorderDrawable(int solidColor, int strokeColor, int strokeSize, float cornerSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setStroke(strokeSize, strokeColor);
        drawable.setCornerRadius(cornerSize);
        return drawable;
    }
}
