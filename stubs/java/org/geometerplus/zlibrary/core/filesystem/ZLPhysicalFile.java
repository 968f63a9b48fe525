// Stand-in for FBReader's ZLPhysicalFile (FBReader core, not available): a ZLFile on disk.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZLPhysicalFile extends ZLFile {
    private final File myFile;

    ZLPhysicalFile(String path) {
        myFile = new File(path);
        String name = myFile.getName();
        int dot = name.lastIndexOf('.');
        setExtension(dot < 0 ? "" : name.substring(dot + 1).toLowerCase());
    }

    public boolean exists() {
        return myFile.exists();
    }

    public String getPath() {
        return myFile.getPath();
    }

    public String getLongName() {
        return myFile.getName();
    }

    public boolean isDirectory() {
        return myFile.isDirectory();
    }

    public ZLFile getParent() {
        return myFile.getParent() == null ? null : new ZLPhysicalFile(myFile.getParent());
    }

    public long size() {
        return myFile.length();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(myFile);
    }

    public ZLPhysicalFile getPhysicalFile() {
        return this;
    }

    public String getFileMode() {
        return "file://";
    }
}
