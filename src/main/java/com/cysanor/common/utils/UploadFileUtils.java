/*
 * Shrinks a large image before upload by reading only its bounds, and if the longer side exceeds
 * 1280, decoding a power-of-two downsample and writing it as JPEG quality 80 into the app cache.
 * Every case it cannot handle returns the source file unchanged.
 */
package com.cysanor.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cysanor.common.CommonApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadFileUtils {

    private static final int MAX_SIDE = 1280;

    public static File getUploadFile(String filePath) {
        File source = new File(filePath);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; an
        // undecodable file leaves them at -1.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= MAX_SIDE) {
            return source; // small enough, or not a picture
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the halved side still reaches 1280: a 5000 px side gives sample 2 (2500
        // px), since 1250 would fall below 1280.
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return source;
        }
        // The name comes from the source file name, so repeated uploads with the same name
        // overwrite one cache file.
        File target = new File(CommonApp.getAppContext().getCacheDir(), "upload_" + source.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            return source;
        } finally {
            // Recycles the bitmap on every exit once compression has finished or failed.
            bitmap.recycle();
        }
    }
}
