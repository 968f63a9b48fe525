/*
 * Loads a book's header for a HeaderView. The presenter creates its own HeaderApiImpl, enqueues
 * the header call, and maps each outcome onto exactly one view call: the header on retCode "0000",
 * and an error otherwise.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.reader.ui.contract.BookHeaderContract;
import com.ixneren.reader.ui.data.HeaderApiImpl;
import com.cysanor.common.http.JsonResponseCallback;

public class BookHeaderPresenter extends BookHeaderContract.BaseBookHeaderPresenter {

    private BookHeaderContract.HeaderView view;
    private BookHeaderContract.HeaderApi api;

    public BookHeaderPresenter(BookHeaderContract.HeaderView view) {
        this.view = view;
        this.api = new HeaderApiImpl();
    }

    public void loadBookHeader(String bookId) {
        api.fetchBookHeader(bookId).enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    // A request failure gives the view an empty message, so the view needs its own
                    // fallback text.
                    view.showHeaderError("");
                }
            }

            @Override
            protected void onSuccess(BaseBookHeaderInfo response) {
                if (view != null) {
                    // Only "0000" counts as success; any other code sends the server's retInfo to
                    // the view. A null retCode would make this String switch throw
                    // NullPointerException.
                    switch (response.getRetCode()){
                        case "0000":
                            view.showBookHeader(response.getResult());
                            break;
                        default:
                            view.showHeaderError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBookHeaderInfo> getType() {
                return BaseBookHeaderInfo.class;
            }
        });
    }
}
