/*
 * Action that, when a book model is loaded, casts the current book to M17kPlainTxtBook and copies
 * its id and title into a new Bookbase.
 */
package org.geometerplus.fbreader.fbreader;

import com.ixneren.readerapi.entity.Bookbase;

import org.geometerplus.fbreader.book.M17kPlainTxtBook;

public class PaySingleChapterAction extends FBAction {

    public PaySingleChapterAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        if (Reader.Model != null) {
            // The cast throws ClassCastException if the loaded book is not an M17kPlainTxtBook.
            M17kPlainTxtBook book = (M17kPlainTxtBook)Reader.Model.Book;
            Bookbase b = new Bookbase();
            b.setBookId(book.getBookId());
            b.setBookName(book.getTitle());
        }
    }
}
