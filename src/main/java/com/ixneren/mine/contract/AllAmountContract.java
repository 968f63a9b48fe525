/*
 * Fetches the total amount: the model's single Call yields an AllAmountInfo for the view, or an
 * error message instead.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AllAmountInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface AllAmountContract {
    interface Model extends BaseModel {
        Call requestAllAmount();
    }

    interface View extends BaseView {
        void showAllAmountInfo(AllAmountInfo info);

        void showAllAmountError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadAllAmount();

        /**
         * Unlike the loader, returns its result directly as a string rather than through a view
         * callback.
         */
        public abstract String formatAmount(String moneyStr);
    }
}
