/*
 * Loads one board by id for MoreContract.MoreView. It enqueues the model's request and sends the
 * parsed result to the view's showBoard or showError, depending on the response's return code.
 */
package com.ixneren.boutique.presenter;

import com.ixneren.boutique.bean.BaseBoutiqueABoardInfo;
import com.ixneren.boutique.contract.MoreContract;
import com.ixneren.boutique.remote.MoreRemoteModel;
import com.cysanor.common.http.JsonResponseCallback;

public class MorePresenterImpl extends MoreContract.MorePresenter {

    public MorePresenterImpl(MoreContract.MoreView view) {
        this.view = view;
        // Always uses the remote model, so each load is a network request.
        this.model = new MoreRemoteModel();
    }

    public void loadBoard(int sid) {
        // The request is asynchronous; the view is null-checked on every callback in case it has
        // been dropped.
        model.loadMoreBoard(sid).enqueue(new JsonResponseCallback<BaseBoutiqueABoardInfo>() {
            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }

            @Override
            protected void onSuccess(BaseBoutiqueABoardInfo data) {
                if (data != null) {
                    // Only "0000" counts as success. Any other code sends the server's retInfo
                    // text to showError, and a null body produces no callback at all.
                    switch (data.getRetCode()) {
                        case "0000":
                            if (view != null) {
                                view.showBoard(data);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showError(data.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBoutiqueABoardInfo> getType() {
                return BaseBoutiqueABoardInfo.class;
            }
        });
    }
}
