/*
 * Derives every app directory under the external storage root once, when the class initializes.
 * The fields are public and non-final, so an assignment anywhere changes the path for every
 * reader.
 */
package com.cysanor.common;

import android.os.Environment;

/**
 * 应用在外部存储上的目录
 */
public class StorageDirs {

    public static String APP_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qbmfwjxs";
    /**
     * These aliases copy the value at initialization and do not follow later reassignments of
     * APP_ROOT_DIR or DOWNLOAD_DIR.
     */
    public static String appRootDir = APP_ROOT_DIR;
    public static String rootDir = APP_ROOT_DIR;
    public static String bookDir = APP_ROOT_DIR + "/books";
    public static String localBookDir = APP_ROOT_DIR + "/local";
    public static String coverDir = APP_ROOT_DIR + "/covers";
    public static String DOWNLOAD_DIR = APP_ROOT_DIR + "/download";
    public static String downloadDir = DOWNLOAD_DIR;
    public static String dbDir = APP_ROOT_DIR + "/db";
    public static String uCacheDir = APP_ROOT_DIR + "/ucache";
    public static String crashDir = APP_ROOT_DIR + "/crash";
    public static String PLUGIN_DIR = APP_ROOT_DIR + "/plugin";

    /** 未登录时的请求令牌 */
    public static String encodedSecret = "";
    public static String DEFAULT_TOKEN_ID = "0";
}
