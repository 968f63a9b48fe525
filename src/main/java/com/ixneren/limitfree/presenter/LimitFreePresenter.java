/*
 * Requests the latest wash item and the free book lists through a remote model and hands the
 * responses to the view. Each load enqueues an OkHttp call with a JsonResponseCallback that names
 * its response class in getType. A retCode of "0000" delivers the result, any other code passes
 * the server's retInfo to the view, and a transport error shows a fixed network hint. The two
 * loads are independent and report errors through different view methods, so they can run in
 * either order.
 */
package com.ixneren.limitfree.presenter;

import com.ixneren.limitfree.contract.LimitFreeContract;
import com.ixneren.limitfree.entity.BaseFreeBookInfo;
import com.ixneren.limitfree.entity.BaseWashBookInfo;
import com.ixneren.limitfree.entity.FreeBookListInfo;
import com.ixneren.limitfree.entity.WashBookInfo;
import com.ixneren.limitfree.remote.LimitFreeRemoteModel;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class LimitFreePresenter extends LimitFreeContract.Presenter {
    /**
     * The view and model fields are inherited, and each callback checks view for null before use
     * because responses arrive asynchronously.
     */
    public LimitFreePresenter(LimitFreeContract.View view) {
        this.view = view;
        model = new LimitFreeRemoteModel();
    }

    public void loadWashBook(){
        model.fetchLastWash().enqueue(new JsonResponseCallback<BaseWashBookInfo>() {
            @Override
            protected void onError(String strMessage) {
                // The error text in strMessage is dropped, and a fixed network hint is shown
                // instead.
                if (view != null)
                    view.showError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseWashBookInfo bookInfo) {
                if (null != view) {
                    // Only the exact code "0000" counts as success; for example, "0001" falls to
                    // default and shows the server's retInfo.
                    switch (bookInfo.getRetCode()) {
                        case "0000":
                            if (view != null) {
                                WashBookInfo washBook = bookInfo.getResult();
                                view.showWashBook(washBook);

                            }
                            break;
                        default:
                            if (view != null)
                                view.showError(bookInfo.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseWashBookInfo> getType() {
                return BaseWashBookInfo.class;
            }
        });
    }

    public void loadFreeBooks(){
        model.fetchFreeBooks().enqueue(new JsonResponseCallback<BaseFreeBookInfo>() {
            @Override
            protected void onError(String strMessage) {
                // Reports through showFreeError, so a free-book failure is kept apart from wash
                // failures, and strMessage is replaced by the fixed hint.
                if (view != null)
                    view.showFreeError("请检查网络");

            }

            @Override
            protected void onSuccess(BaseFreeBookInfo baseFreeBook) {
                if (null != view) {
                    // Same rule as the wash load: "0000" passes the whole list to the view, and
                    // any other code passes retInfo to showFreeError.
                    switch (baseFreeBook.getRetCode()) {
                        case "0000":
                            List<FreeBookListInfo> freeBookLists = baseFreeBook.getResult();
                            if (view != null) {
                                view.showFreeBooks(freeBookLists);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showFreeError(baseFreeBook.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseFreeBookInfo> getType() {
                return BaseFreeBookInfo.class;
            }
        });
    }
}
