/*
 * Keeps a process-wide list of selected shelf books and a current shelf entry in static fields,
 * plus per-instance references to the index screen and the shelf manager. The selection methods
 * synchronize on the class, so reads and writes of the list never interleave; the entry field is
 * read and written without that lock. startDrag records the read time, refreshes the book through
 * the manager and opens it in the chapter reader.
 */
package com.ixneren.reader.ui;

import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;

import java.util.ArrayList;
import java.util.List;

public class BookshelfDragHelper {

    /**
     * Static, so the selection outlives any single helper and is shared by every screen; books
     * stay in the order they were added.
     */
    private static final List<ShelfItemBook> sSelectedBooks = new ArrayList<>();
    private static ShelfItem sCurrentShelfEntry;

    private IndexActivity mActivity;
    private BookshelfManager mManager;

    public BookshelfDragHelper(IndexActivity activity, BookshelfManager manager) {
        mActivity = activity;
        mManager = manager;
    }

    public void startDrag(ShelfItemBook book) {
        if (mActivity == null || book == null) {
            return;
        }
        // The last-read time is set first so that the refreshed book carries the new date; the
        // method does nothing once release has cleared the activity.
        book.setLastReadDate(System.currentTimeMillis());
        mManager.refreshBook(book);
        ChapterReaderHelper.getInstance().openChapter(mActivity, book, null, null);
    }

    public void release() {
        mActivity = null;
        mManager = null;
        // The static shelf entry is cleared as well, but the selected books remain until
        // clearSelected is called.
        sCurrentShelfEntry = null;
    }

    public static ShelfItem getCurrentShelfEntry() {
        return sCurrentShelfEntry;
    }

    public static void setCurrentShelfEntry(ShelfItem entry) {
        sCurrentShelfEntry = entry;
    }

    public static synchronized boolean isSelected(ShelfItemBook book) {
        return sSelectedBooks.contains(book);
    }

    public static synchronized void addSelected(ShelfItemBook book) {
        // Duplicate adds are ignored, so each book appears once.
        if (!sSelectedBooks.contains(book)) {
            sSelectedBooks.add(book);
        }
    }

    public static synchronized void removeSelected(ShelfItemBook book) {
        sSelectedBooks.remove(book);
    }

    public static synchronized void clearSelected() {
        sSelectedBooks.clear();
    }

    public static synchronized List<ShelfItemBook> getSelectedBooks() {
        // Returns a copy, so callers can iterate over it while the selection changes.
        return new ArrayList<>(sSelectedBooks);
    }

    public static synchronized ShelfItemBook getSelectedBook(int index) {
        // An index that is negative or past the end gives null instead of throwing.
        return index >= 0 && index < sSelectedBooks.size() ? sSelectedBooks.get(index) : null;
    }

    public static synchronized int countSelectedIn(ShelfGroup group) {
        int count = 0;
        // A group with no data counts as zero selected books.
        if (group.getData() != null) {
            for (ShelfItemBook book : group.getData()) {
                if (sSelectedBooks.contains(book)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** true when a selected book is an online (IxneRen) book */
    public static synchronized boolean hasIxneRenBook() {
        for (ShelfItemBook book : sSelectedBooks) {
            if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
                return true;
            }
        }
        return false;
    }

    /** true when a selected book has chapters to download (an online book outside the monthly plan) */
    public static synchronized boolean canDownload() {
        for (ShelfItemBook book : sSelectedBooks) {
            // Either of the two listed book types qualifies, but a monthly-plan book never does.
            if ((book.getBookType() == IBookbase.BookType.Type_IxneRen || book.getBookType() == IBookbase.BookType.Type_Migu)
                    && !book.isBaoYueBook()) {
                return true;
            }
        }
        return false;
    }

    /** true when the shelf holds a monthly-plan (VIP) book */
    public static boolean hasVipShelf() {
        // Not synchronized: this scans the shelf manager's full book list, not the selection.
        for (ShelfItemBook book : BookshelfManager.getInstance().getBooks()) {
            if (book.isBaoYueBook()) {
                return true;
            }
        }
        return false;
    }
}
