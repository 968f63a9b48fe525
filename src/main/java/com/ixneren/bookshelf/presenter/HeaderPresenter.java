/*
 * Loads a book header asynchronously by enqueuing the call built by HeaderApi, then routes the
 * parsed response to the view. A retCode of "0000" shows the header, any other code shows the
 * server's retInfo, and a transport failure shows a fixed network hint.
 */
package com.ixneren.bookshelf.presenter;

import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookshelf.contract.HeaderContract;
import com.ixneren.bookshelf.remote.HeaderApi;
import com.cysanor.common.http.JsonResponseCallback;

public class HeaderPresenter extends HeaderContract.BaseHeaderPresenter {

    public HeaderPresenter(HeaderContract.HeaderView view) {
        this.view = view;
        model = new HeaderApi();
    }

    /**
     * Returns at once, and the callbacks run later. That is why each callback checks the view
     * field for null before using it.
     */
    public void loadHeader(String bookId) {
        model.buildHeaderCall(bookId).enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
            @Override
            protected void onError(String reason) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBookHeaderInfo data) {
                if (view != null) {
                    // Only "0000" counts as success, so for example "0001" goes to the default
                    // branch and the view shows the server's own message instead of a header.
                    switch (data.getRetCode()){
                        case "0000":
                            BookHeaderInfo headerInfo = data.getResult();
                            view.showHeader(headerInfo);
                            break;
                            default:
                                view.showError(data.getRetInfo());
                                break;
                    }
                }
            }

            @Override
            protected Class<BaseBookHeaderInfo> getType() {
                // Tells the callback which class to parse the JSON body into. It must match the
                // generic type given to JsonResponseCallback.
                return BaseBookHeaderInfo.class;
            }
        });
    }
}
