/*
 * Loads the wash list that follows a given period and subscribes to a book for a period, sending
 * each outcome to the view. Both requests follow the same pattern: they enqueue the model's call,
 * treat retCode "0000" as success and otherwise forward retInfo. On transport errors they show a
 * fixed network hint. A successful load sends the whole list object first and then its wish-book
 * list, so the view sees them in that order.
 */
package com.ixneren.limitfree.presenter;

import com.ixneren.limitfree.contract.WashNextContract;
import com.ixneren.limitfree.entity.BaseWashNextInfo;
import com.ixneren.limitfree.entity.WashBookListInfo;
import com.ixneren.limitfree.entity.WashNextBookInfo;
import com.ixneren.limitfree.remote.WashNextRemoteModel;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class WashNextPresenter extends WashNextContract.Presenter {
    public WashNextPresenter(WashNextContract.View view) {
        this.view = view;
        model = new WashNextRemoteModel();
    }

    public void loadNextWash(int lastPeriod) {
        model.fetchNextWash(lastPeriod).enqueue(new JsonResponseCallback<BaseWashNextInfo>() {
            @Override
            protected void onError(String strMessage) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseWashNextInfo responseResult) {
                if (view != null) {
                    switch (responseResult.getRetCode()) {
                        case "0000":
                            WashBookListInfo washBookList = responseResult.getResult();
                            // Taken from the same result object before either view call, so both
                            // calls describe one response.
                            List<WashNextBookInfo> wishBookList = washBookList.getWishBookList();
                            view.showWashBookList(washBookList);
                            view.showWishBooks(wishBookList);
                            break;
                        default:
                            view.showError(responseResult.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseWashNextInfo> getType() {
                return BaseWashNextInfo.class;
            }
        });
    }

    /**
     * Success only calls onSubscribed, with no payload. Any code other than "0000" shows retInfo
     * through showSubscribeError, which is kept apart from load errors.
     */
    public void subscribeWashBook(String bookId, int period) {
        model.subscribeWashBook(bookId, period).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String strMessage) {
                if (view != null) {
                    // The error text in strMessage is dropped in favour of the fixed hint.
                    view.showSubscribeError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo baseSubInfo) {
                if (view != null) {
                    switch (baseSubInfo.getRetCode()) {
                        case "0000":
                            view.onSubscribed();
                            break;
                        default:
                            view.showSubscribeError(baseSubInfo.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
