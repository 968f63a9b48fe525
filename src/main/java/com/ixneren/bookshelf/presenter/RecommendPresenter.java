/*
 * Loads the recommended book list asynchronously and forwards the outcome to the view. A network
 * error shows a fixed hint, and a body with retCode "0000" yields the list taken from its result.
 * Any other code shows the server's retInfo, and a null body shows a separate fixed message.
 */
package com.ixneren.bookshelf.presenter;

import com.ixneren.bookshelf.contract.RecommendContract;
import com.ixneren.bookshelf.entity.BaseRecommendBookInfo;
import com.ixneren.bookshelf.entity.RecommendBookInfo;
import com.ixneren.bookshelf.entity.RecommendBookListInfo;
import com.ixneren.bookshelf.remote.RecommendApi;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class RecommendPresenter extends RecommendContract.BaseRecommendPresenter {

    public RecommendPresenter(RecommendContract.RecommendView view) {
        this.view = view;
        model = new RecommendApi();
    }

    public void loadRecommend() {
        // Returns immediately, and the callbacks run later on the HTTP client's schedule. For this
        // reason each branch checks view for null before calling it.
        model.buildRecommendCall().enqueue(new JsonResponseCallback<BaseRecommendBookInfo>() {
            @Override
            protected void onError(String reason) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseRecommendBookInfo data) {
                // A null parse result is handled apart from a network error, so the view sees a
                // different fixed message for each case.
                if (data != null) {
                    switch (data.getRetCode()) {
                        case "0000":
                            RecommendBookListInfo result = data.getResult();
                            List<RecommendBookInfo> list = result.getBookRecommendList();
                            if (view != null) {
                                view.showRecommendList(list);
                            }
                            break;
                            default:
                                if (view != null) {
                                    view.showError(data.getRetInfo());
                                }
                                break;
                    }
                } else {
                    if (view != null) {
                        view.showError("亲！您的服务器被程序猿端跑了......");
                    }
                }
            }

            @Override
            protected Class<BaseRecommendBookInfo> getType() {
                return BaseRecommendBookInfo.class;
            }
        });
    }
}
