/*
 * Declares the view, model and presenter roles for buying many chapters of a book at once. Each
 * Model method returns an OkHttp Call for one request, covering rules, groups, the purchase itself
 * and the available amounts. View2 receives those results, plus error, toast and completion
 * callbacks.
 */
package com.ixneren.bookdetail.contract;

import com.ixneren.bookdetail.entity.BatchGroupInfo;
import com.ixneren.bookdetail.entity.BatchRuleInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

/**
 * 批量购买相关的契约接口
 */

public interface BatchBuyContract {
    /**
     * This class is empty and only fixes BasePresenter's view and model types to this contract's
     * View2 and Model.
     */
    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    /**
     * Each Call is the OkHttp handle through which a request is executed or cancelled. The batch
     * purchase sends the batch id, count, price, chapters and vouchers together in one request.
     */
    interface Model extends BaseModel {
        // 获取批量购买规则
        Call requestBatchRules(String bookId);

        // 获取批量购买分组
        Call requestBatchGroups(String bookId);

        // 请求批量购买
        Call requestBatchBuy(int subType, int batchId, String bookId,
                             int buyCount, int price,
                             List<SubChapterInfo> chapters, List<SubCashInfo> vouchers);

        // 请求所有可用现金 书币 总量
        Call requestAllAmount();
    }

    interface View2 extends BaseView {

        /**
         * 显示批量购买规则
         *
         * @param rules List<BatchRuleInfo>
         */
        void showBatchRules(List<BatchRuleInfo> rules);

        /**
         * 显示批量购买分组
         *
         * @param groups List<BatchGroupInfo>
         */
        void showBatchGroups(List<BatchGroupInfo> groups);

        /**
         * 显示异常提示
         */
        void showError(String message);

        /**
         * 显示Toast提示
         */
        void showToast(String message);

        /**
         * 批量购买完成的回调
         */
        void onBatchComplete();

        /**
         * 显示所有可用的现金和书币总量
         */
        void showAllAmount(AllAmountInfo allAmountInfo);
    }
}
