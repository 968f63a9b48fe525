// Stand-in for FBReader's BookModel (FBReader core, not available): the open book with its table of contents, bookmarks and notes.
package org.geometerplus.fbreader.bookmodel;

import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ReadNote;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.ReadBook;

import java.util.ArrayList;
import java.util.List;

public class BookModel {
    public ReadBook Book;
    public TOCTree TOCTree = new TOCTree(null, null);
    public boolean mLoaded;

    private List<Bookmark> myBookmarks;
    private final List<BookReadNote> myNotes = new ArrayList<BookReadNote>();
    private final List<ReadNote> myUnderLines = new ArrayList<ReadNote>();

    public BookModel(ReadBook book) {
        Book = book;
    }

    /** (Re)reads the book's bookmarks from the database. */
    public void loadBookmarks(Object unused) {
        myBookmarks = SQLiteBooksDatabase.Instance().loadBookmarks(Book.getId(), true);
    }

    public List<Bookmark> getAllBookmarks() {
        if (myBookmarks == null) {
            loadBookmarks(null);
        }
        return myBookmarks;
    }

    public List<BookReadNote> getAllNotes() {
        return myNotes;
    }

    public List<ReadNote> getAllLocalUnderLineBlocks() {
        return myUnderLines;
    }

    public void destroy() {
        mLoaded = false;
        myBookmarks = null;
        myNotes.clear();
        myUnderLines.clear();
    }
}
