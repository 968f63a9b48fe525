/*
 * Loads a book's bookmarks from BookmarkApi and passes them straight to the view within the same
 * call, with no callback, no retCode and no null check on view.
 */
package com.ixneren.bookdetail.presenter;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

import com.ixneren.bookdetail.network.BookmarkApi;
import com.ixneren.bookdetail.contract.BookmarkContract;

public class BookmarkPresenter extends BookmarkContract.Presenter {

    public BookmarkPresenter(BookmarkContract.View2 view) {
        this.view = view;
        model = new BookmarkApi();
    }

    public void loadBookmarks(String bookId, String bookName) {
        List<Bookmark> bookmarks = model.requestBookmarks(bookId, bookName);
        view.showBookmarks(bookmarks);
    }
}
