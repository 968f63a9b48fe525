/*
 * Submits a mobile number, password and image code through an UpdatePasswordRequest model and
 * reports the outcome to the view's verify-code callbacks. "0000" leads to showVerifyCodeSuccess,
 * while every other code and every transport error ends in showVerifyCodeError.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.UpdatePasswordRequest;
import com.ixneren.mine.contract.VerifyCodeContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class UpdatePresenter extends VerifyCodeContract.Presenter {

    public UpdatePresenter(VerifyCodeContract.View view) {
        this.view = view;
        this.model = new UpdatePasswordRequest();
    }

    @Override
    public void updateInfo(String mobile, String password, String imageCode) {
        // Arguments go to requestVerifyCode in the order they arrive, so callers must pass the
        // mobile number first and the image code last.
        model.requestVerifyCode(mobile, password, imageCode)
                .enqueue(new JsonResponseCallback<BaseSubInfo>() {
                    @Override
                    protected void onError(String error) {
                        if(view != null){
                            view.showVerifyCodeError(error);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseSubInfo response) {
                        switch (response.getRetCode()) {
                            case "0000":
                                if (view != null) {
                                    view.showVerifyCodeSuccess();
                                }
                                break;
                            // The default branch is the last one in the switch, so it needs no
                            // break to stop fall-through.
                            default:
                                if (view != null) {
                                    view.showVerifyCodeError(response.getRetInfo());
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
