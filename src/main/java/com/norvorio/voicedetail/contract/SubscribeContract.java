/*
 * Declares the subscription and payment exchange: balance, buy state, the auto-subscribe toggle,
 * and paying for one chapter or a whole book. Unlike the sibling contracts, none of these types
 * extends the common base view, model or presenter, so an implementation must hold its own view
 * and API references.
 */
package com.norvorio.voicedetail.contract;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.List;

import okhttp3.Call;

public interface SubscribeContract {

    interface SubscribeView{

        /**
         * 显示购买状态
         */
        void showBuyState(int result);

        /**
         * 显示充值信息
         */
        void showAllAmount(AllAmountInfo info);

        void showError(String errorInfo);

        void showPaySingleSuccess();

        void showPayBookSuccess();

        void showAutomaticSuccess();
    }


    interface SubscribeApi{
        Call getBuyState(String bookId);

        Call getAllAmount();

        Call setAutomaticSub(String bookId, int flag);

        Call paySingleChapter(String bookId, int payPrice, ChapterInfo info, List<SubCashInfo> subCash);

        Call payBook(String bookId, int payPrice, List<SubCashInfo> subCash);

    }

    abstract class SubscribePresenter{
    }

}
