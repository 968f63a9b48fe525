/*
 * Loads an author's books and passes them to the view. searchAuthorBooks enqueues the call from
 * AuthorBookApi. On success, a retCode of "0000" hands the result list to showAuthorBooks, and any
 * other code shows the server's retInfo. A network error shows a fixed network-check message.
 */
package com.ixneren.search.presenter;

import com.ixneren.search.api.AuthorBookApi;
import com.ixneren.search.contract.AuthorBookContract;
import com.ixneren.search.entity.AuthorBookInfo;
import com.ixneren.search.entity.BaseAuthorBookInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class AuthorBookPresenter extends AuthorBookContract.AuthorBookBasePresenter{

    public AuthorBookPresenter(AuthorBookContract.AuthorBookView view) {
        this.view = view;
        model = new AuthorBookApi();
    }

    public void searchAuthorBooks(String keyword) {
        // The callback runs when the request completes, so every branch checks view for null first
        // and drops the result when it is null.
        model.requestAuthorBooks(keyword).enqueue(new JsonResponseCallback<BaseAuthorBookInfo>() {
            @Override
            protected void onError(String err) {
                if (view != null) {
                    view.showMessage("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAuthorBookInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            List<AuthorBookInfo> authorList = response.getResult();
                            view.showAuthorBooks(authorList);
                            break;
                        default:
                            view.showMessage(response.getRetInfo());
                    }
                }
            }

            @Override
            protected Class<BaseAuthorBookInfo> getType() {
                return BaseAuthorBookInfo.class;
            }
        });
    }
}
