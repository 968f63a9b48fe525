/*
 * Groups the contracts for buying a book: BuyApi returns OkHttp calls for the book header, the buy
 * state and the automatic-subscription flag, and BuyPresenter enqueues them and reports each
 * outcome to BuyView.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.bookdetail.entity.BookHeaderInfo;

import okhttp3.Call;

public interface BookBuyContract {

    interface BuyView{
        void showBookHeader(BookHeaderInfo result);
        void showHeaderError(String msg);
        void showBuyState(int result);
        void showSubscribeError(String msg);
        void onSubscribed();
    }

    interface BuyApi{
        Call fetchBookHeader(String bookId);
        Call setAutomaticSubscription(String bookId, int flag);
        Call fetchBuyState(String bookId);
    }

    abstract class BaseBuyPresenter{

    }

}
