/*
 * Groups the view, model and presenter types used for the boutique home and board data.
 */
package com.ixneren.boutique.contract;

import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.bean.BaseBoutiqueInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

/**
 * MVP模式接口类。
 */

public interface BoutiqueDataContract {

    interface BoutiqueDataView extends BaseView {
        /**
         * Each show method receives a parsed response from the model's calls.
         */
        void showHome(BaseBoutiqueInfo info);
        void showError(String error);
        void showBoardError(String error);
        void showBoard(BaseBoutiqueABoardInfo info);
    }

    interface BoutiqueDataModel extends BaseModel {
        /**
         * Each call returns an unstarted okhttp Call, which the caller must enqueue or execute.
         */
        Call loadBoardData(int pageNo, int pageSize);
        Call loadHome();
        Call loadBoardByCount(int sid, int pageSize);
    }

    /**
     * Ties the presenter's view and model types together through BasePresenter's generics.
     */
    abstract class BoutiquePresenter extends BasePresenter<BoutiqueDataView, BoutiqueDataModel> {
    }
}
