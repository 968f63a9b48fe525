package com.cysanor.common.imgutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.lang.ref.WeakReference;

public class ImageLoader2 {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile ImageLoader2 instance;
    /**
     * Created on the first blurred load and reused by every later one.
     */
    private BlurTransformation blurTransformation;

    private ImageLoader2 (){

    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                // The second check inside the lock stops two racing threads from each building an
                // instance.
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * 加载基本图片
     *
     * @param context
     * @param imgUrl
     * @param view
     */
    public void load(Context context, String imgUrl, ImageView view) {
        WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
        ImageView imageView = reference.get();
        if (imageView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("assets://")) {
            imgUrl = imgUrl.replace("assets://", "file:///android_asset/");
        }

        Glide.with(context).load(imgUrl).dontAnimate().into(imageView);
    }


    /**
     * 加载基本图片,但需要添加默认加载图片和失败的默认图
     *
     * @param context
     * @param imgUrl
     * @param view
     * @param placeholder 加载时显示
     * @param errImage    失败时显示
     */
    public void loadWithPlaceholder(Context context, String imgUrl, ImageView view, int placeholder, int errImage) {
        WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
        ImageView imageView = reference.get();
        if (imageView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("assets://")) {
            imgUrl = imgUrl.replace("assets://", "file:///android_asset/");
        }

        Glide.with(context).load(imgUrl).placeholder(placeholder).error(errImage).dontAnimate().into(imageView);
    }


    /**
     * 加载显示图片大小
     *
     * @param context
     * @param imgUrl
     * @param view
     * @param width
     * @param height
     */
    public void loadWithSize(Context context, String imgUrl, ImageView view, int width, int height, int placeholder, int errImage) {
        WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
        ImageView imageView = reference.get();
        if (imageView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("assets://")) {
            imgUrl = imgUrl.replace("assets://", "file:///android_asset/");
        }

        // Width and height go to Glide's override, so the image is decoded at that pixel size
        // rather than the view's measured size.
        Glide.with(context).load(imgUrl).override(width, height).placeholder(placeholder).error(errImage).dontAnimate().into(imageView);
    }


    /**
     * 加载模糊的背景图片
     *
     * @param context
     * @param imgUrl
     * @param view
     */
    public void loadBlurred(Context context, String imgUrl, ImageView view) {
        WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
        ImageView imageView = reference.get();
        if (imageView == null || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("assets://")) {
            imgUrl = imgUrl.replace("assets://", "file:///android_asset/");
        }

        if (blurTransformation == null) {
            // Given the application context rather than the caller's, since this object stays in
            // the field after the call returns.
            blurTransformation = new BlurTransformation(context.getApplicationContext());
        }
        // Every blurred load passes this same cached transformation object.
        Glide.with(context).load(imgUrl).dontAnimate().bitmapTransform(new Transformation[]{blurTransformation}).into(imageView);

    }


}
