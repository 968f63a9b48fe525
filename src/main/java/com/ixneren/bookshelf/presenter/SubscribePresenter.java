/*
 * Sends a subscribe request asynchronously and notifies the view only when the response's retCode
 * is "0000". Network errors and every other code are ignored, so in those cases the view hears
 * nothing.
 */
package com.ixneren.bookshelf.presenter;

import com.ixneren.bookshelf.contract.SubscribeContract;
import com.ixneren.bookshelf.remote.SubscribeApi;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class SubscribePresenter extends SubscribeContract.BaseSubscribePresenter {

    /**
     * Declared here because BaseSubscribePresenter, unlike the other base presenters, supplies no
     * view or model fields.
     */
    private SubscribeContract.SubscribeModel model;
    private SubscribeContract.SubscribeView view;

    public SubscribePresenter(SubscribeContract.SubscribeView view) {
        this.view = view;
        model = new SubscribeApi();
    }

    public void loadSubscribe() {
        model.buildSubscribeCall().enqueue(new JsonResponseCallback<BaseSubInfo>() {
            // Left empty, so a failed request gives the view no callback at all.
            @Override
            protected void onError(String reason) {

            }

            @Override
            protected void onSuccess(BaseSubInfo data) {
                if (view != null) {
                    switch (data.getRetCode()) {
                        case "0000":
                            view.onSubscribed();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
