/*
 * Fetches a page of rankings for a member through RankingModel and passes the response to the
 * view, showing a loading state first.
 */
package com.ixneren.booklibrary.presenter;

import com.ixneren.booklibrary.contract.RankingContract;
import com.ixneren.booklibrary.model.RankingModel;
import com.ixneren.booklibrary.ui.bean.RankingBean;
import com.cysanor.common.http.JsonResponseCallback;

public class RankingPresenter extends RankingContract.Presenter {

    public RankingPresenter(RankingContract.View2 view2) {
        this.view = view2;
        this.model = new RankingModel();
    }

    public void loadRanking(String pageNo, String pageSize, String member) {
        // This call has no null check, so the view must be set when loadRanking runs; the
        // callbacks below do check it.
        view.showLoadingState();
        model.fetchRanking(pageNo , pageSize , member).enqueue(new JsonResponseCallback<RankingBean>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }

            @Override
            protected void onSuccess(RankingBean data) {
                if (view != null) {
                    // The data is passed on as received, with no return-code or null check, unlike
                    // the other presenters here.
                    view.showRanking(data);
                }
            }

            @Override
            protected Class<RankingBean> getType() {
                return RankingBean.class;
            }
        });
    }
}
