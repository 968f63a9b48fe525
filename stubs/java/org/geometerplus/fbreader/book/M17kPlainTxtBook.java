// Stand-in for the project's FBReader M17kPlainTxtBook (FBReader core, not available): an online book whose chapters are fetched and cached as plain text.
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.formats.m17k.MTxtNovelReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class M17kPlainTxtBook extends ReadBook {
    M17kPlainTxtBook(ZLFile file) {
        super(file);
    }

    @Override
    public MTxtNovelReader getReader() {
        return (MTxtNovelReader) super.getReader();
    }

    public String getBookId() {
        return File.getBookId();
    }
}
