/*
 * Groups the view, model and presenter types used by the single-board "more" screen.
 */
package com.ixneren.boutique.contract;

import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

/**
 * 更多相关接口类
 */

public interface MoreContract {

    interface MoreView extends BaseView {

        void showBoard(BaseBoutiqueABoardInfo info);
        void showError(String error);
    }

    interface MoreModel extends BaseModel {
        /**
         * Returns an unstarted okhttp Call for the board with the given id.
         */
        Call loadMoreBoard(int sid);
    }

    abstract class MorePresenter extends BasePresenter<MoreView, MoreModel> {
    }

}
