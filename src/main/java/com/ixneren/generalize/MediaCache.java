package com.ixneren.generalize;

import android.os.Handler;
import android.os.Looper;

import com.cysanor.common.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

public class MediaCache {

    public interface MediaCacheCallback {
        void onCached(String key, boolean success);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static File getFile(String key) {
        return new File(StorageDirs.uCacheDir + "/media", Integer.toHexString(key.hashCode()));
    }

    public static boolean isGif(String url) {
        return url != null && url.toLowerCase().contains(".gif");
    }

    public static boolean isCached(String key) {
        return getFile(key).exists();
    }

    public static GifDrawable getGifDrawable(String key) {
        try {
            return new GifDrawable(getFile(key));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void download(final String key, final MediaCacheCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = save(key);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCached(key, success);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean save(String key) {
        File file = getFile(key);
        File tmp = new File(file.getPath() + ".tmp");
        tmp.getParentFile().mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(key).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return tmp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
    }
}
