/*
 * Ties together the recommendation view, model and presenter. The model builds a call with no
 * parameters for the list, and the view gets either the list or an error text.
 */
package com.ixneren.bookshelf.contract;

import com.ixneren.bookshelf.entity.RecommendBookInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface RecommendContract {

    abstract class BaseRecommendPresenter extends BasePresenter<RecommendView, RecommendModel> {

    }

    interface RecommendView extends BaseView {

        void showRecommendList(List<RecommendBookInfo> data);

        void showError(String errorMessage);
    }

    interface RecommendModel extends BaseModel {

        Call buildRecommendCall();

    }
}
