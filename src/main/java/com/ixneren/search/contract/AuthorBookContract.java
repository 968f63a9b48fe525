/*
 * Declares the view, model and presenter roles for an author's book list. The model starts a
 * request by keyword and returns its okhttp Call, and the view receives the books or a message.
 * The abstract presenter only binds BasePresenter to these view and model types.
 */
package com.ixneren.search.contract;

import com.ixneren.search.entity.AuthorBookInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface AuthorBookContract {

    interface AuthorBookView extends BaseView {
        void showAuthorBooks(List<AuthorBookInfo> books);

        void showMessage(String message);
    }

    interface AuthorBookModel extends BaseModel {
        Call requestAuthorBooks(String keyword);
    }

    abstract class AuthorBookBasePresenter extends BasePresenter<AuthorBookView, AuthorBookModel> {
    }
}
