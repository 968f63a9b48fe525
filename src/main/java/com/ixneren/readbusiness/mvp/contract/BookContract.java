/*
 * Groups the three types of the book screen's MVP wiring. BookApi builds the two OkHttp calls,
 * BookView receives results, messages and failures, and Presenter binds those two types to
 * BasePresenter.
 */
package com.ixneren.readbusiness.mvp.contract;

import com.ixneren.bookdetail.entity.BookReadInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface BookContract {

    interface BookApi extends BaseModel {
        Call getHeaderBook(String bookids);

        Call getReadOtherBook(String bookids, int count);
    }

    interface BookView extends BaseView {
        void onStateLoaded(String state);

        void onLoadFailed(String msg);

        void onBookListLoaded(List<BookReadInfo> list);

        void onMessage(String msg);
    }

    abstract class Presenter extends BasePresenter<BookView,BookApi> {

    }
}
