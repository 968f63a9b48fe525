/*
 * Names the image folder under the storage root and creates it on demand; ensureImageDir reports
 * whether the path exists afterwards.
 */
package com.ixneren.readerapi.storage;

import com.cysanor.common.StorageDirs;

import java.io.File;

public class ImageDirs {

    public static final String imageDir = StorageDirs.rootDir + "/img";

    public static boolean ensureImageDir() {
        File file = new File(imageDir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }
}
