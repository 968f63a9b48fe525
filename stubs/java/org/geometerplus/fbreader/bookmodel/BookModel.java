// Stand-in for FBReader's BookModel (FBReader core, not available): the open book with its table of contents, bookmarks and notes.
package org.geometerplus.fbreader.bookmodel;

import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ReadNote;
import com.ixneren.reader.ui.util.GlobalApp;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.ReadBook;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookModel {
    public ReadBook Book;
    public TOCTree TOCTree = new TOCTree(null, null);
    public boolean mLoaded;

    private List<Bookmark> myBookmarks;
    private List<BookReadNote> myNotes;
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

    /** The book's notes, read from the database (where the note dialog saves them) the first time. */
    public List<BookReadNote> getAllNotes() {
        if (myNotes == null) {
            myNotes = new ArrayList<BookReadNote>();
            try {
                myNotes.addAll(GlobalApp.getInstance().getDataHelper().getReadNoteDao().queryForEq("bookId", Book.File.getBookId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return myNotes;
    }

    public List<ReadNote> getAllLocalUnderLineBlocks() {
        return myUnderLines;
    }

    public void destroy() {
        mLoaded = false;
        myBookmarks = null;
        myNotes = null;
        myUnderLines.clear();
    }
}
