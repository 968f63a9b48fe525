/*
 * Saves objects as UTF-8 JSON files under StorageDirs.rootDir using Gson, and reads them back. The
 * one-argument forms name the file after the class's simple name, so saving an instance of Book
 * writes Book.json and loadObject(Book.class) reads it. Saves are synchronized; loads are not.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.readerapi.file.FileUtils;
import com.google.gson.Gson;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;

import java.io.UnsupportedEncodingException;
import java.util.ConcurrentModificationException;

public class JsonCache {

    public static void saveObject(Object o) {
        saveObject(o, o.getClass().getSimpleName() + ".json");
    }

    public static Object loadObject(Class<?> cls) {
        return loadObject(cls, cls.getSimpleName() + ".json");
    }

    public static synchronized void saveObject(Object o, String filename) {
        // A null object or file name is skipped without an error. Encoding and
        // concurrent-modification failures are only printed.
        if (o != null && filename != null) {
            Gson gson = new Gson();
            try {
                String json = gson.toJson(o);
                byte[] content;
                content = json.getBytes("utf-8");
                FileUtils.writeBytesToPath(StorageDirs.rootDir + "/" + filename, content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ConcurrentModificationException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns null when either argument is null or when reading or parsing fails, because every
     * exception is caught and printed.
     */
    public static Object loadObject(Class<?> cls, String filename) {
        Object o = null;
        if (cls != null && filename != null) {
            try {
                String json = FileUtils.readText(StorageDirs.rootDir + "/" + filename, "utf-8");
                Gson gson = new Gson();
                o = gson.fromJson(json, cls);
            } catch (ErrorMsgException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return o;
    }
}
