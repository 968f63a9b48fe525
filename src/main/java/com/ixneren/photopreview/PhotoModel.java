/*
 * Serializable so that a list of these can travel in an Intent extra, which is how the photo
 * preview screen reads them.
 */
package com.ixneren.photopreview;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
