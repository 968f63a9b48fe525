// Stand-in for FBReader's ZLFile (FBReader core, not available): a book file addressed by path or URI; plain paths are files on disk, other paths are assets.
package org.geometerplus.zlibrary.core.filesystem;

import com.ixneren.readerapi.beans.ShelfItemBook;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.io.IOException;
import java.io.InputStream;

public abstract class ZLFile {
    private String myExtension = "";
    private ZLTextPosition myStartPosition;
    private ShelfItemBook myShelfBook;

    /** "/..." is a file on disk, anything else a file in the app's assets. */
    public static ZLFile createFileByPath(String path) {
        // A null path throws here, unlike FBReader, which returns null; paths of the form
        // "archive:entry" are not opened as archive entries either.
        if (path.startsWith("/")) {
            return new ZLPhysicalFile(path);
        }
        return new ZLAssetFile(path);
    }

    /** "txt://..." and "17kTN://..." name chapter files of local and online books; other URIs are paths. */
    public static ZLFile createFileByUri(String uri) {
        if (uri.startsWith(ZLTxtFile.ExtentionName + "://")) {
            return ZLTxtFile.createByUri(uri);
        }
        if (uri.startsWith(ZL17KPlainTxtFile.ExtentionName + "://")) {
            return ZL17KPlainTxtFile.createByUri(uri);
        }
        return createFileByPath(uri);
    }

    public abstract boolean exists();

    public abstract String getPath();

    public abstract String getLongName();

    public abstract boolean isDirectory();

    public abstract ZLFile getParent();

    public abstract long size();

    public abstract InputStream getInputStream() throws IOException;

    public abstract ZLPhysicalFile getPhysicalFile();

    public abstract String getFileMode();

    public String getShortName() {
        String path = getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getExtension() {
        return myExtension;
    }

    protected void setExtension(String extension) {
        myExtension = extension;
    }

    public ZLTextPosition getStartPositioin() {
        return myStartPosition;
    }

    public void setStartPositioin(ZLTextPosition position) {
        myStartPosition = position;
    }

    public String getBookName() {
        return getShortName();
    }

    public String getBookId() {
        return getPath();
    }

    public String getChapterId() {
        return null;
    }

    public String getChapterName() {
        return null;
    }

    /** The shelf entry of the book this file belongs to. */
    public ShelfItemBook getShelfBook() {
        return myShelfBook;
    }

    public void setShelfBook(ShelfItemBook book) {
        myShelfBook = book;
    }

    /** Files are the same when their paths are (readers key loaded chapters by file). */
    @Override
    public boolean equals(Object o) {
        return o instanceof ZLFile && getPath().equals(((ZLFile) o).getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }
}
