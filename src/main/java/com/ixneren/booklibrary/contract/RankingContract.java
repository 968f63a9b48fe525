/*
 * Declares the view, model and presenter types for a paged ranking list. The model builds an
 * OkHttp Call from page number, page size and member, and the view is given a RankingBean.
 */
package com.ixneren.booklibrary.contract;

import com.ixneren.booklibrary.ui.bean.RankingBean;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.DataView;

import okhttp3.Call;

public interface RankingContract {
    interface View2 extends DataView {
        void showRanking(RankingBean dataBean);
    }

    interface Model extends BaseModel {
        Call fetchRanking(
                String pageNo,
                String pageSize,
                String member);

    }

    abstract class Presenter extends BasePresenter<RankingContract.View2, RankingContract.Model> {
    }
}
