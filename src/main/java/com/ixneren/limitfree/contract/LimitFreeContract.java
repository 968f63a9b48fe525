/*
 * Binds the view, presenter and model roles of one screen. The model builds OkHttp calls for the
 * latest wash item and for the free book lists, and the view receives either the results or error
 * text for each.
 */
package com.ixneren.limitfree.contract;

import com.ixneren.limitfree.entity.FreeBookListInfo;
import com.ixneren.limitfree.entity.WashBookInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface LimitFreeContract {
    interface View extends BaseView {
        void showError(String strMessage);

        void showWashBook(WashBookInfo washBook);

        void showFreeBooks(List<FreeBookListInfo> freeBookLists);

        /**
         * Error path for the free-book request, kept apart from showError, which the wash request
         * uses.
         */
        void showFreeError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
    }

    interface Model extends BaseModel {
        Call fetchLastWash();

        Call fetchFreeBooks();
    }

}
