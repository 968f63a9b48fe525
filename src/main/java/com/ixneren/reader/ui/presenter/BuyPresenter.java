/*
 * Drives the purchase flow for a BuyView through its own BuyApiImpl. Each public method enqueues
 * one call and, when the view is non-null, turns the parsed response into view calls keyed on
 * retCode "0000". The three methods share only the view and api fields, so callers may issue them
 * in any order.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.readbusiness.entity.BaseBuyStateInfo;
import com.ixneren.reader.ui.contract.BookBuyContract;
import com.ixneren.reader.ui.data.BuyApiImpl;
import com.cysanor.common.http.JsonResponseCallback;

public class BuyPresenter extends BookBuyContract.BaseBuyPresenter {

    /**
     * Set once in the constructor; each callback that touches the view checks it first, which
     * covers a null passed in here.
     */
    private BookBuyContract.BuyView view;
    private BookBuyContract.BuyApi api;

    public BuyPresenter(BookBuyContract.BuyView view) {
        this.view = view;
        this.api = new BuyApiImpl();
    }

    /**
     * Same request and mapping as BookHeaderPresenter.loadBookHeader, reporting through
     * showBookHeader and showHeaderError.
     */
    public void loadBookHeader(String bookId) {
        api.fetchBookHeader(bookId).enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showHeaderError("");
                }
            }

            @Override
            protected void onSuccess(BaseBookHeaderInfo response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            BookHeaderInfo bookHeaderInfo = response.getResult();
                            view.showBookHeader(bookHeaderInfo);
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

    public void loadBuyState(String bookId) {
        api.fetchBuyState(bookId).enqueue(new JsonResponseCallback<BaseBuyStateInfo>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(BaseBuyStateInfo response) {
                if (view != null) {
                    // The buy state goes to the view as the raw int from the result. Failures and
                    // non-"0000" codes leave the view untouched, so it keeps whatever state it
                    // showed before.
                    switch (response.getRetCode()){
                        case "0000":
                            int state = response.getResult();
                            view.showBuyState(state);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBuyStateInfo> getType() {
                return BaseBuyStateInfo.class;
            }
        });
    }

    /**
     * Sends the flag as given, with no range check. onSubscribed fires only for retCode "0000", so
     * the view should not treat the new setting as applied before that call.
     */
    public void setAutomaticSubscription(String bookId, int flag) {
        api.setAutomaticSubscription(bookId, flag).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    // A request failure yields an empty message, while a server rejection below
                    // carries its retInfo.
                    view.showSubscribeError("");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            view.onSubscribed();
                            break;
                        default:
                            view.showSubscribeError(response.getRetInfo());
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
