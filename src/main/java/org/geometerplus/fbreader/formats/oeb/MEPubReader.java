/*
 * Reader for EPUB books that, once the base reader has loaded a chapter model, rebuilds the book
 * view's directory data from that model's table of contents.
 */
package org.geometerplus.fbreader.formats.oeb;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class MEPubReader extends BookReader
{

    public MEPubReader(FBReaderApp readerApp, ZLFile file)
    {
        super(readerApp, file);
    }

    @Override
    protected void onModelDataLoadedSuccess(ZLFile readingFile, ZLTextModel result)
    {
        super.onModelDataLoadedSuccess(readingFile, result);
        FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
        // The directory rebuild is skipped when the app singleton, its book view or its model is
        // null, so a load that finishes without a live reader does nothing extra.
        if (fbreader != null && fbreader.BookTextView != null && fbreader.Model != null)
        {
            fbreader.BookTextView.getEpubDirData(fbreader.Model.TOCTree, readingFile.getShelfBook(), true);
        }
    }
}
