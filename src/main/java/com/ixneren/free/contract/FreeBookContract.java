/*
 * Groups the view, model and presenter roles for a paged free-book list: the model issues a page
 * request as an OkHttp Call, and the presenter sends results to first-load or append callbacks on
 * the view.
 */
package com.ixneren.free.contract;

import com.ixneren.free.entity.FreeBookPageInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface FreeBookContract {
    interface FreeBookView extends BaseView {
        void showBookPage(FreeBookPageInfo info);

        void showLoadError(String msg);

        void appendBookPage(FreeBookPageInfo bookPage);

        void showAppendError(String msg);
    }

    interface FreeBookModel extends BaseModel {
        Call requestFreeBooks(int pageNo, int pageSize);
    }

    abstract class FreeBookBasePresenter extends BasePresenter<FreeBookView, FreeBookModel> {

    }
}
