// Stand-in for FBReader's resource file (FBReader core, not available): a ZLFile in the app's assets.
package org.geometerplus.zlibrary.core.filesystem;

import com.cysanor.common.CommonApp;

import java.io.IOException;
import java.io.InputStream;

class ZLAssetFile extends ZLFile {
    private final String myPath;

    ZLAssetFile(String path) {
        myPath = path;
        int dot = path.lastIndexOf('.');
        setExtension(dot < path.lastIndexOf('/') + 1 ? "" : path.substring(dot + 1).toLowerCase());
    }

    public boolean exists() {
        try {
            getInputStream().close();
            return true;
        } catch (IOException e) {
            return isDirectory();
        }
    }

    public String getPath() {
        return myPath;
    }

    public String getLongName() {
        return getShortName();
    }

    public boolean isDirectory() {
        try {
            String[] children = CommonApp.getAppContext().getAssets().list(myPath);
            return children != null && children.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public ZLFile getParent() {
        int slash = myPath.lastIndexOf('/');
        return slash < 0 ? null : new ZLAssetFile(myPath.substring(0, slash));
    }

    public long size() {
        try {
            InputStream in = getInputStream();
            try {
                return in.available();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public InputStream getInputStream() throws IOException {
        return CommonApp.getAppContext().getAssets().open(myPath);
    }

    public ZLPhysicalFile getPhysicalFile() {
        return null;
    }

    public String getFileMode() {
        return "asset://";
    }
}
