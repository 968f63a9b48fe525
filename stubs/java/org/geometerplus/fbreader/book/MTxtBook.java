// Stand-in for the project's FBReader MTxtBook (FBReader core, not available): a local txt book read chapter by chapter.
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.formats.txt.MTxtReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class MTxtBook extends ReadBook {
    MTxtBook(ZLFile file) {
        super(file);
    }

    @Override
    public MTxtReader getReader() {
        return (MTxtReader) super.getReader();
    }
}
