// Stand-in for FBReader's NativeFormatPlugin (FBReader core, not available): a built-in plugin for one file type.
package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.book.AbstractBook;
import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.zlibrary.core.encodings.EncodingCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.SystemInfo;

public abstract class NativeFormatPlugin extends BuiltinFormatPlugin {
    protected final SystemInfo mySystemInfo;
    private final String myFileType;

    protected NativeFormatPlugin(SystemInfo systemInfo, String fileType) {
        mySystemInfo = systemInfo;
        myFileType = fileType;
    }

    public String supportedFileType() {
        return myFileType;
    }

    public abstract void readMetainfo(ReadBook book) throws BookReadingException;

    public abstract String readAnnotation(ZLFile file);

    public abstract int priority();

    public abstract EncodingCollection supportedEncodings();

    /**
     * Empty here, so a book's language and encoding stay unchanged; FBReader's plugin detects them
     * in native code.
     */
    public void detectLanguageAndEncoding(AbstractBook book) throws BookReadingException {
    }
}
