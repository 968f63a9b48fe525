/*
 * HeaderApi returns the call for a book's header, and BookHeaderPresenter enqueues it, passing
 * either the parsed header or an error message to HeaderView.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.bookdetail.entity.BookHeaderInfo;

import okhttp3.Call;

public interface BookHeaderContract {

    interface HeaderView{
        void showBookHeader(BookHeaderInfo result);
        void showHeaderError(String msg);
    }

    interface HeaderApi{
        Call fetchBookHeader(String bookId);
    }

    abstract class BaseBookHeaderPresenter{

    }

}
