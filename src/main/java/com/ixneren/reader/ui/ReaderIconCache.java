/*
 * Serves the reader's asset images from one lazily created instance that caches decoded bitmaps by
 * asset path through soft references, so the runtime may drop them under memory pressure. The
 * public getters take a path from ReadSettings and hand it to decodeAsset. decodeAsset answers
 * from the cache when it can and otherwise decodes the asset, optionally scaling it to the screen.
 * release() clears the caches and drops the instance, so the next getInstance() call builds a new
 * one.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.util.StringUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public final class ReaderIconCache {

    private HashMap<Integer, SoftReference<Bitmap>> bitmapsById = new HashMap();
    private HashMap<String, SoftReference<Bitmap>> bitmapsByPath = new HashMap();
    /**
     * Read once at construction. When this is null, decodeAsset returns null for any path not
     * already cached.
     */
    private Context context = ((FBReaderApp) FBReaderApp.Instance()).getAppContext();
    private Drawable bookmarkDrawable;
    private static ReaderIconCache instance = null;

    private ReaderIconCache() {
        instance = this;
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards, until release()
     * sets it back to null.
     */
    public static ReaderIconCache getInstance() {
        if (instance == null) {
            instance = new ReaderIconCache();
        }
        return instance;
    }

    public int getTitleHeight() {
        return GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_title_height);
    }

    public int getMarginHeight() {
        return GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_margin_height);
    }

    /**
     * 从 assets 解码图片并缓存，resize 为 true 时按屏幕尺寸缩放
     */
    private Bitmap decodeAsset(String fileName, boolean resize) {
        if (StringUtils.isBlank(fileName)) {
            return null;
        }
        Bitmap bitmap = null;
        // Evicts an entry whose soft reference was cleared or whose bitmap was recycled, then
        // falls through to decode the asset again.
        if (bitmapsByPath.containsKey(fileName)) {
            bitmap = bitmapsByPath.get(fileName) != null ? bitmapsByPath.get(fileName).get() : null;
            if (bitmap == null || bitmap.isRecycled()) {
                bitmapsByPath.remove(fileName);
            } else {
                return bitmap;
            }
        }
        if (context == null) {
            return null;
        }
        InputStream stream = null;
        bitmap = null;
        try {
            stream = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null && resize) {
                Pair<Integer, Integer> res = ReadSettings.getOpenBookImageSize();
                if (res != null) {
                    // The width uses the shorter screen side and the height the longer one, so the
                    // result does not depend on orientation.
                    int with = Math.min(GlobalApp.getInstance().getScreenHeight(), GlobalApp.getInstance().getScreenWidth());

                    int height = Math.max(GlobalApp.getInstance().getScreenHeight(), GlobalApp.getInstance().getScreenWidth());

                    int w_res = res.first;
                    int h_res = res.second;
                    // 按屏幕尺寸与图片基准分辨率的比例计算新的宽高
                    int newWith = (int) Math.ceil(1.0f * with / w_res * bitmap.getWidth());
                    int h = (int) Math.ceil(1.0f * height / h_res * bitmap.getHeight());
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWith, h, false);
                    // createScaledBitmap can return the same object when the size does not change,
                    // and recycling it then would destroy the result.
                    if (resizedBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = resizedBitmap;
                }
            }
            if (bitmap != null) {
                // The key is only the path, not the resize flag, so later calls get the path's
                // first decoded form until that entry is evicted.
                bitmapsByPath.put(fileName, new SoftReference(bitmap));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private Bitmap loadAssetBitmap(String fileName) {
        return decodeAsset(fileName, false);
    }

    /**
     * 释放icon的资源
     */
    public static void release() {
        // Drops the cached bitmaps, the context and the bookmark drawable so they can be
        // collected.
        if (instance != null) {
            instance.bitmapsByPath.clear();
            instance.context = null;
            instance.bitmapsById.clear();
            instance.bitmapsById = null;
            instance.bookmarkDrawable = null;
        }
        instance = null;
        System.gc();
        System.gc();
    }

    /**
     * 将 assets 图片绘制到 21x9 dp 的位图中
     */
    public Bitmap getSizedBitmap(String filePath) {
        // Builds a new uncached 21x9 dp ARGB_4444 bitmap on each call and stretches the whole
        // source into it, without keeping its aspect ratio. It returns null when the asset cannot
        // be loaded.
        Bitmap bitmap = loadAssetBitmap(filePath);
        Bitmap bitmap2 = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap2 = Bitmap.createBitmap(
                    (int) NetworkUtils.dp2px(context, 21.0F),
                    (int) NetworkUtils.dp2px(context, 9.0F),
                    Bitmap.Config.ARGB_4444);
            Rect localRect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect localRect2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
            Canvas localCanvas = new Canvas(bitmap2);
            localCanvas.drawBitmap(bitmap, localRect1, localRect2, null);
        }
        return bitmap2;
    }

    public Bitmap getIconBitmap() {
        return loadAssetBitmap(ReadSettings.getSelectionMaskPath());
    }

    public Drawable getBookmarkDrawable() {
        // Loaded on first use and then held by a strong reference until release().
        if (bookmarkDrawable == null) {
            bookmarkDrawable = GlobalApp.getInstance().getResources().getDrawable(R.drawable.rv3_read_top_add_bookmark);
        }
        return bookmarkDrawable;
    }

    public Bitmap getScaledBackground() {
        String path = ReadSettings.getLoadingImage();
        // This is the only getter that passes resize as true.
        return decodeAsset(path, true);
    }

    public Bitmap getBackgroundBitmap() {
        String path = ReadSettings.getNoNetIcon();
        return decodeAsset(path, false);
    }

    public Bitmap getAlternateBitmap() {
        String path = ReadSettings.getPayIcon();
        return decodeAsset(path, false);
    }
}
