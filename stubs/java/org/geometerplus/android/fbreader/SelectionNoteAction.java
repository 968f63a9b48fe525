// Stand-in for FBReader's SelectionNoteAction (FBReader core, not available): makes a note of the selected text in the chapter read and hands it to the reading screen's note dialog.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ShelfItemBook;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

public class SelectionNoteAction extends FBAndroidAction {
    public SelectionNoteAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        ZLTextSelection selection = Reader.BookTextView.getEditSelection();
        Reader.hideActivePopup();
        Reader.BookTextView.clearSelection();
        if (selection == null || Reader.BookTextView.myReadingFile == null) {
            return;
        }
        ShelfItemBook book = ((ReadActivity) BaseActivity).getShelfItemBook();
        BookReadNote note = BookReadNote.createReadNodeData(book.getBookId(), book.getName(),
                Reader.BookTextView.myReadingFile.getChapterId(), Reader.BookTextView.myReadingFile.getChapterName(),
                selection.getText(), selection);
        ((ReadActivity) BaseActivity).showNoteDialog(note);
    }
}
