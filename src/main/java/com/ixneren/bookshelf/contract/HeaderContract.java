/*
 * Groups the view, model and presenter types for loading one book header. The model turns an id
 * into an HTTP call, and the view receives either the parsed header or an error message.
 */
package com.ixneren.bookshelf.contract;

import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface HeaderContract {

    abstract class BaseHeaderPresenter extends BasePresenter<HeaderView, HeaderModel> {

    }

    interface HeaderView extends BaseView {
        void showHeader(BookHeaderInfo data);
        void showError(String message);
    }

    interface HeaderModel extends BaseModel {

        Call buildHeaderCall(String headerId);

    }
}
