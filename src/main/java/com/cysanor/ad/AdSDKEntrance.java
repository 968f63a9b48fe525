/*
 * Holds one shared instance that, after init() has run, has registered itself for download changes
 * and has worked out the pixel sizes for two kinds of ad image. add2LoadImg starts an Universal
 * Image Loader request at one of those sizes unless the URL is already disk cached or already in
 * flight. The in-flight URLs sit in a set that mImageLoadingListener empties when a load ends, and
 * a successful load is also written to disk cache. Until init() runs, all four size fields stay 0.
 */
package com.cysanor.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cysanor.common.CommonApp;
import com.cysanor.common.download.DownloadChangeListener;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;
import com.cysanor.common.imgutils.ImageCacheHelper;
import com.cysanor.common.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告业务管理类
 *
 */
public class AdSDKEntrance implements DownloadChangeListener {

    private static final String TAG = AdSDKEntrance.class.getSimpleName();

    private static AdSDKEntrance sInstance;

    private AdSDKEntrance() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdSDKEntrance getInstance() {
        if (sInstance == null) {
            sInstance = new AdSDKEntrance();
        }
        return sInstance;
    }

    private boolean mIsExposure;

    private Bitmap mBitmap;

    private int mInsertAdWidth;
    private int getmInsertAdHeight;
    private int mCoverHeight;
    private int mCoverWidth;

    /**
     * 图片加载结束后移出加载中集合，成功时写入磁盘缓存
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Dropping the URL from the in-flight set lets a later add2LoadImg call request it
            // again.
            mLoadingImages.remove(imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mLoadingImages.remove(imageUri);
            if (!TextUtils.isEmpty(imageUri) && loadedImage != null) {
                // The -1, -1 sizes match the disk-cache lookup in add2LoadImg, so later requests
                // for this URL find the saved copy and do not reload it.
                ImageCacheHelper.updateCacheToDisk(imageUri, loadedImage, -1, -1);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mLoadingImages.remove(imageUri);
        }
    };

    /**
     * Tracks URLs whose load has started but not yet ended, so the same image is never requested
     * twice at once.
     */
    private final Set<String> mLoadingImages = new HashSet<>(8);

    /**
     * 初始化广告管理SDK数据
     */
    public void init() {
        // Registers this instance so DownloadingManager reports changes through onDownloadChanged.
        DownloadingManager.getInstance().addListener(this);
        int width = CommonApp.getApp().getScreenWidth();
        mInsertAdWidth = CommonApp.getAppContext().getResources().getDimensionPixelOffset(AdResources.DimenRes.adv_imageview_original_width);
        // The insert ad height is 0.56 of its width: a 500 px width gives 280 px.
        getmInsertAdHeight = (int) (mInsertAdWidth * 0.56);
        // The cover is a quarter of the screen width at a 40:57 width-to-height ratio: a 1080 px
        // screen gives 270 × 384 px, since 270 × 1.425 = 384.75 is truncated.
        mCoverWidth = (int) (width * 0.25);
        mCoverHeight = (int) (mCoverWidth * (57.0 / 40.0));
    }

    @Override
    public void onDownloadChanged(DownloadingEntity downloadingEntity) {

    }

    public Object loadSplashAd(Activity activity, String moduleKey, ViewGroup sw, String adType, int index) {
        return null;
    }

    public Object loadBannerAd(Activity activity, String moduleKey, ViewGroup sw, String adType, int index) {
        return null;
    }

    public Object loadNativeAd(final Activity activity, final String moduleKey, ViewGroup sw,
                               final String adType,
                               int index, int chapterID) {
        return null;
    }

    public boolean reloadInsetAd(Object ad) {
        return false;
    }

    private RelativeLayout initBookTypeLayout(Object ad, Context context, int width, int height) {
        return null;
    }

    private void add2LoadImg(String imgUrl, int adMode) {
        LogUtils.logErrorTag(TAG, "add2LoadImg>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (!TextUtils.isEmpty(imgUrl)) {
            // Checks the disk cache with the same -1, -1 key sizes the listener uses when it saves
            // an image.
            if (!ImageCacheHelper.isDiskCached(imgUrl, -1, -1)) {
                if (!mLoadingImages.contains(imgUrl)) {
                    // Mode 3 loads at the insert ad size and mode 6 at the cover size. Any other
                    // mode starts no request, but its URL is still recorded below, so later calls
                    // for that URL are skipped.
                    if (adMode == 3) {
                        ImageLoader.getInstance()
                                .loadImage(imgUrl, new ImageSize(mInsertAdWidth, getmInsertAdHeight), mImageLoadingListener);
                    } else if (adMode == 6) {
                        ImageLoader.getInstance()
                                .loadImage(imgUrl, new ImageSize(mCoverWidth, mCoverHeight), mImageLoadingListener);
                    }
                    mLoadingImages.add(imgUrl);
                }
            } else {
                LogUtils.logErrorTag(TAG, "bitmap :  existence>>>>>>>" + imgUrl);
            }
        }
    }

    /**
     * 初始化 阅读插屏广告
     */
    private RelativeLayout initReadInsertLayout(Object ad, Context context, int adViewHeightPortrait, int adViewHeightLandscape) {
        return null;
    }

    public Object loadDuBaoAd(Activity activity, String moduleKey, String adType, int index) {
        return null;
    }

    public void destroy(Activity activity) {

    }

    public void stopAd(Object object) {

    }

    public void clearAllAds() {

    }

    /**
     * Returns the memory a bitmap uses, picking the most exact call the running API level offers.
     */
    public int getBitmapSize(Bitmap bitmap) {
        // KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Counts the full backing buffer, which can be larger than the pixels shown when the
            // bitmap reuses a bigger allocation.
            return bitmap.getAllocationByteCount();
        }

        // HC-MR1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
