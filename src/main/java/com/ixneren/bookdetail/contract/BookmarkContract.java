/*
 * Declares the bookmark view, model and presenter roles. Unlike the other contracts,
 * requestBookmarks returns the list directly rather than a Call.
 */
package com.ixneren.bookdetail.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

/**
 * 书签  契约接口
 */

public interface BookmarkContract {
    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    interface Model extends BaseModel {
        List<Bookmark> requestBookmarks(String bookId, String page);
    }

    interface View2 extends BaseView {
        void showBookmarks(List<Bookmark> bookmarks);
    }
}
