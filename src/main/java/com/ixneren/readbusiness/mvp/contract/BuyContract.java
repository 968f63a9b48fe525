/*
 * Declares a purchase contract: an API whose every method returns an OkHttp Call, a view callback
 * interface, and an empty presenter base.
 */
package com.ixneren.readbusiness.mvp.contract;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.AllAmountInfo;

import java.util.List;

import okhttp3.Call;

public interface BuyContract {

    /**
     * An OkHttp Call runs only once, so each request needs a fresh Call from these methods.
     */
    interface BuyApi {
        Call getBuyState(String bookid);

        Call subBatch(int flag, int payWay, String bookId, int payPrice, int chapterId, int price, List<SubCashInfo> cashInfos);

        Call getAllAmount();

        Call setAutoBuy(String bookid, int flag);
    }

    interface BuyView {
        void onBuyStateLoaded(String state);

        void onBuyResult(int state);

        void onBuyFailed(String msg);

        void onBuySucceeded();

        void onAllAmountLoaded(AllAmountInfo info);
    }

    /**
     * Declares no members.
     */
    abstract class Presenter {

    }
}
