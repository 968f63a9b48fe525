/*
 * Keeps one process-wide holder of Universal Image Loader display settings for ad images. There is
 * one set for app icons and one for banners, and each is built on first request and reused
 * afterwards.
 */
package com.cysanor.ad.manager;

import android.graphics.Bitmap;

import com.cysanor.ad.AdResources;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class AdImageOptions {

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile AdImageOptions instance = null;

    private DisplayImageOptions appOptions;
    private DisplayImageOptions bannerOptions;

    public static AdImageOptions getInstance(){
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (AdImageOptions.class) {
                if (instance == null) {
                    instance = new AdImageOptions();
                }
            }
        }
        return instance;
    }
    /**
     * app 图标的显示配置
     * @return
     */
    public DisplayImageOptions getAppOptions() {
        if(appOptions == null){
            // All three placeholder states use the same default app icon. RGB_565 uses 2 bytes per
            // pixel instead of 4 and drops alpha, so icons take half the memory.
            appOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(AdResources.DrawableRes.common_ad_app_default)
                    .showImageForEmptyUri(AdResources.DrawableRes.common_ad_app_default)
                    .showImageOnFail(AdResources.DrawableRes.common_ad_app_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)  // option是考虑是否旋转图像（某些相机会在嵌入照片的Exif里写入旋转信息）
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return appOptions;
    }

    public DisplayImageOptions getBannerOptions() {
        if (bannerOptions == null) {
            // Unlike the app options, no bitmapConfig is set here, so banners use the library's
            // default pixel format.
            bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(AdResources.DrawableRes.admodule_binner_default)
                    .showImageForEmptyUri(AdResources.DrawableRes.admodule_binner_default).showImageOnFail(AdResources.DrawableRes.admodule_binner_default)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }
        return bannerOptions;
    }
}
