/*
 * Fetches the recharge package list and the account info through a RechargeRequest model and
 * pushes each outcome into the contract view. Each load method enqueues a request with a
 * JsonResponseCallback. A return code of "0000" sends the parsed result to the view's show method,
 * any other code sends the server's retInfo to an error method, and transport errors pass their
 * text straight through. The view is checked for null before every call, so results that arrive
 * after it is cleared are dropped.
 */
package com.ixneren.mine.presenter;

import android.text.TextUtils;

import com.ixneren.mine.api.RechargeRequest;
import com.ixneren.mine.contract.PayRechargeListContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.BaseAccountInfo;
import com.ixneren.mine.entity.BasePayRechargeListInfo;
import com.ixneren.mine.entity.ResPayRechargeListInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class PayRechargePresenter extends PayRechargeListContract.Presenter {
    /**
     * The view and model fields are inherited from the contract's Presenter. The model is built
     * here, so each presenter owns its own RechargeRequest.
     */
    public PayRechargePresenter(PayRechargeListContract.View view) {
        this.view = view;
        this.model = new RechargeRequest();
    }

    @Override
    public void loadRechargeList() {
        model.requestPayRechargeList().enqueue(new JsonResponseCallback<BasePayRechargeListInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showPayRechargeError(error);
                }
            }

            @Override
            protected void onSuccess(BasePayRechargeListInfo response) {
                if(response != null){
                    // A null response falls through with no view call at all, so the screen gets
                    // neither data nor an error.
                    switch (response.getRetCode()){
                        case "0000":
                            List<ResPayRechargeListInfo> package_list = response.getResult();
                            if(view != null){
                                view.showPayRechargeList(package_list);
                            }
                            break;
                        default:
                            if(view != null){
                                view.showPayRechargeError(response.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected Class<BasePayRechargeListInfo> getType() {
                // The concrete class is returned because the generic parameter is erased at
                // runtime and cannot tell the callback what type to produce.
                return BasePayRechargeListInfo.class;
            }
        });
    }

    @Override
    public void loadAccountInfo() {
        model.requestRechargeInfo().enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String error) {
                // Unlike the list load, an empty or null error text is swallowed here. The view
                // only hears about transport failures that carry a message.
                if(view != null && !TextUtils.isEmpty(error)){
                    view.showRechargeError(error);
                }
            }

            @Override
            protected void onSuccess(BaseAccountInfo response) {
                if(response != null){
                    AccountInfo info;
                    switch (response.getRetCode()){
                        case "0000":
                            info = response.getResult();
                            if(view != null){
                                view.showPayAccount(info);
                            }
                            break;
                        default:
                            if(view != null){
                                view.showRechargeError(response.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseAccountInfo> getType() {
                return BaseAccountInfo.class;
            }
        });
    }
}
