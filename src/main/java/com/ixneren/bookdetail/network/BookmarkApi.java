/*
 * Reads a book's bookmarks from the local reader database rather than the network. It wraps the
 * path and name in a plain-text file handle and finds the matching ReadBook. It then loads
 * bookmarks from SQLiteBooksDatabase by that book's id.
 */
package com.ixneren.bookdetail.network;

import java.util.List;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;

import com.ixneren.bookdetail.contract.BookmarkContract;

public class BookmarkApi implements BookmarkContract.Model {
    @Override
    public List<Bookmark> requestBookmarks(String filePath, String bookName) {
        ZL17KPlainTxtFile file = new ZL17KPlainTxtFile(filePath,bookName,null, null);
        ReadBook book = ReadBook.getByFile(file);
        List<Bookmark> bookmarks = SQLiteBooksDatabase.Instance()
                .loadBookmarks(book.getId(), true);
        return bookmarks;
    }
}
