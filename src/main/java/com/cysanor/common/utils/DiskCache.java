/*
 * Stores Serializable objects with Java serialization, one file per key in the disk_cache folder
 * of the app cache directory, through a single process-wide instance.
 */
package com.cysanor.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DiskCache {

    private static DiskCache instance;

    private final File dir;

    private DiskCache(Context context) {
        dir = new File(context.getCacheDir(), "disk_cache");
        dir.mkdirs();
    }

    public static synchronized DiskCache get(Context context) {
        if (instance == null) {
            instance = new DiskCache(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        // The key is the file name, so a put under an existing key overwrites the old file; any
        // failure is logged and dropped.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.logErrorTag("DiskCache", "put " + key + ": " + e);
        }
    }

    /** The object stored under the key, or null. */
    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // Returns null both when the file is missing and when reading or deserializing fails, so a
        // null result does not tell the two cases apart.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.logErrorTag("DiskCache", "get " + key + ": " + e);
            return null;
        }
    }

    /**
     * Alias of getObject.
     */
    public Object getAsObject(String key) { return getObject(key); }
}
