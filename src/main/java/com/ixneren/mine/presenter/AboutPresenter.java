/*
 * Asks the AboutRequest model for a store's about data and hands the first AboutInfo to the view
 * when the reply carries code "0000" and a non-empty result list. The constructor wires both view
 * and model, so loadAboutInfo can be called right after construction, and the reply arrives later
 * through the JsonResponseCallback.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.AboutRequest;
import com.ixneren.mine.contract.AboutContract;
import com.ixneren.mine.entity.AboutInfo;
import com.ixneren.mine.entity.BaseAboutInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class AboutPresenter extends AboutContract.Presenter {
    public AboutPresenter(AboutContract.View view) {
        this.view = view;
        model = new AboutRequest();
    }

    @Override
    public void loadAboutInfo(String bookStoreCode) {

        model.requestAboutInfo(bookStoreCode).enqueue(new JsonResponseCallback<BaseAboutInfo>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(BaseAboutInfo info) {
                switch (info.getRetCode()) {
                    case "0000":
                        // Both checks keep get(0) from failing; an empty list, or any code other
                        // than "0000", leaves the view untouched.
                        if (info.getResult() != null && info.getResult().size() > 0) {
                            AboutInfo aboutInfo = info.getResult().get(0);
                            view.showAboutInfo(aboutInfo);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected Class<BaseAboutInfo> getType() {
                // getType tells the callback which class to parse the JSON body into.
                return BaseAboutInfo.class;
            }
        });
    }
}
