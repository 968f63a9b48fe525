/*
 * Reloads a chapter after a refresh tap. The chapter comes from params[2], an Object array of
 * {operation, Chapter}. It repaints the view, removes the tips shown for that chapter, and, when
 * the book's reader is an MTxtNovelReader, jumps to the chapter and repaints again.
 */
package org.geometerplus.fbreader.fbreader;

import com.ixneren.readerapi.entity.Chapter;

import org.geometerplus.fbreader.formats.m17k.MTxtNovelReader;

public class ReadRefreshReadAction extends FBAction {

    public ReadRefreshReadAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        // Returns quietly on any missing input: fewer than three params, a short or null array, or
        // a null element.
        if(params == null || params == null || params.length < 3){
            return;
        }
        Object[] arrys = (Object[])params[2];
        if(arrys == null || arrys.length < 2 || arrys[0] == null || arrys[1] == null){
            return;
        }
        String operation = arrys[0].toString();
        Chapter ulink = (Chapter)arrys[1];
        if(FBReaderApp.Instance() == null){
            return;
        }
        FBReaderApp reader = ((FBReaderApp)FBReaderApp.Instance());
        FBView textView = reader.BookTextView;
        if (textView == null) {
            return;
        }

        // The first repaint happens even if the chapter cannot be reopened below.
        reader.getViewWidget().repaintForcely();
        if(ulink != null && reader.Model != null && reader.Model.Book != null
                && reader.Model.Book.getReader() != null){
            textView.destroyTips(ulink);
            // Only an MTxtNovelReader can jump to the chapter, so the second repaint happens only
            // after that jump.
            if((reader.Model.Book.getReader() instanceof MTxtNovelReader)){
                ((MTxtNovelReader)reader.Model.Book.getReader()).gotoChapter(ulink, null);
                reader.getViewWidget().repaintForcely();
            }
        }
    }
}
