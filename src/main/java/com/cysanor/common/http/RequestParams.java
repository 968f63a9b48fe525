/*
 * Collects string parameters and file parameters in insertion order. Null keys or values are
 * skipped, and files are checked for existence before they are stored.
 */
package com.cysanor.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：普通参数与文件参数
 */
public class RequestParams {

    public Map<String, String> urlParams = new LinkedHashMap<>();

    /**
     * Refers to the same map as urlParams, so a write through either name shows in both.
     */
    public Map<String, String> params = urlParams;

    public Map<String, Object> fileParams = new LinkedHashMap<>();

    /**
     * A repeated key overwrites the value but keeps its original position in the LinkedHashMap.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void add(String key, String value) {
        put(key, value);
    }

    /**
     * A missing file throws FileNotFoundException with its path, and nothing is stored.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (key != null && file != null) {
            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }
            fileParams.put(key, file);
        }
    }

    /**
     * Every file is checked first, so one missing file means none are stored. The list itself is
     * stored, not a copy, and an empty list is stored as is.
     */
    public void put(String key, List<File> files) throws FileNotFoundException {
        if (key != null && files != null) {
            for (File file : files) {
                if (!file.exists()) {
                    throw new FileNotFoundException(file.getPath());
                }
            }
            fileParams.put(key, files);
        }
    }
}
