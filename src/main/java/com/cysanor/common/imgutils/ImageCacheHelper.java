/*
 * Reads and writes images through Universal Image Loader's shared memory and disk caches.
 * getCacheBitmap tries memory first, then decodes the disk file, downsampling when a target size
 * is given. Only sized results are put back into memory.
 */
package com.cysanor.common.imgutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

// 原 UIL 补丁的缓存读写：磁盘以图片地址为键，内存以 地址_宽x高 为键；宽高 <= 0 表示原图大小
public class ImageCacheHelper {

    /**
     * Only the url keys the disk lookup; width and height have no effect.
     */
    public static boolean isDiskCached(String url, int width, int height) {
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }

    /**
     * Saves under the url alone, so different sizes of one image share one disk entry; I/O errors
     * are printed.
     */
    public static void updateCacheToDisk(String url, Bitmap bitmap, int width, int height) {
        try {
            ImageLoader.getInstance().getDiskCache().save(url, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getCacheBitmap(String url, int width, int height) {
        return getCacheBitmap(url, width, height, null);
    }

    /**
     * Uses size for both dimensions and takes only the decoding options from options.
     */
    public static Bitmap getCacheBitmap(String url, DisplayImageOptions options, int size) {
        return getCacheBitmap(url, size, size, options == null ? null : options.getDecodingOptions());
    }

    private static Bitmap getCacheBitmap(String url, int width, int height, BitmapFactory.Options decodingOptions) {
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // Both dimensions must be positive: (200, 0) counts as unsized.
        boolean sized = width > 0 && height > 0;
        String key = sized ? MemoryCacheUtils.generateKey(url, new ImageSize(width, height)) : null;
        Bitmap bitmap = null;
        if (sized) {
            bitmap = memoryCache.get(key);
        } else {
            // An unsized lookup takes the first cached bitmap for the url, whatever its size.
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, memoryCache);
            if (!cached.isEmpty()) {
                bitmap = cached.get(0);
            }
        }
        // A recycled bitmap is skipped and the disk copy is decoded instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        if (file == null) {
            // Not on disk either: returns null without fetching.
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (decodingOptions != null) {
            // Only the bitmap config is copied from the decoding options.
            opts.inPreferredConfig = decodingOptions.inPreferredConfig;
        }
        if (sized) {
            // A bounds-only pass reads the size without allocating pixels. A 1600x1200 file with a
            // 400x300 target gets min(4, 4) = 4 under CROP, decoding to 400x300.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            opts.inSampleSize = ImageSizeUtils.computeImageSampleSize(new ImageSize(opts.outWidth, opts.outHeight),
                    new ImageSize(width, height), ViewScaleType.CROP, false);
            // Reset so the second decode returns pixels.
            opts.inJustDecodeBounds = false;
        }
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        // Unsized decodes are not cached, so each unsized miss decodes the file again.
        if (bitmap != null && sized) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }
}
