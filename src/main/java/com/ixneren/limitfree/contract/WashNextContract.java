/*
 * Binds the view, presenter and model for loading the next wash period and subscribing to a book.
 * The model returns OkHttp calls that the presenter enqueues, and the view gets separate success
 * and error callbacks for the list and for the subscription.
 */
package com.ixneren.limitfree.contract;

import com.ixneren.limitfree.entity.WashBookListInfo;
import com.ixneren.limitfree.entity.WashNextBookInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface WashNextContract {
    interface View extends BaseView {
        void showWashBookList(WashBookListInfo washBookList);

        void showError(String strMessage);

        void showWishBooks(List<WashNextBookInfo> wishBooks);

        void onSubscribed();

        void showSubscribeError(String strMessage);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
    }

    interface Model extends BaseModel {

        /**
         * The remote model sends lastPeriod as a string query parameter.
         */
        Call fetchNextWash(int lastPeriod);

        Call subscribeWashBook(String bookId, int period);
    }
}
