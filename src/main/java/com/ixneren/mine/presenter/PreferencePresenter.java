/*
 * Sends three kinds of settings requests through a VerifyCodeRequest model and reports each one to
 * its own pair of view callbacks. saveSetting, saveAccount and saveSettingWithExtra each enqueue a
 * single request. "0000" triggers a success callback: showPaySuccess, showPayCancelled and
 * showPayFinished respectively. Any other code goes to showPayError, showPayStatus or
 * showPayWarning, with retInfo as the text. Transport errors never reach the view verbatim; a
 * fixed network-check message replaces the error text in all three flows.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.VerifyCodeRequest;
import com.ixneren.mine.contract.PayContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class PreferencePresenter extends PayContract.Presenter {

    public PreferencePresenter(PayContract.View view) {
        this.view = view;
        this.model = new VerifyCodeRequest();
    }

    @Override
    public void saveSetting(String token, int payType) {
        model.requestPay(token, payType).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    // The incoming error string is ignored, so the user sees the same network hint
                    // whatever actually failed.
                    view.showPayError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                // Only "0000" counts as success; every other code, whatever its value, is shown
                // through the error callback with the server's retInfo.
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showPaySuccess();
                        }
                        break;
                    default:
                        if(view != null){
                            view.showPayError(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    @Override
    public void saveAccount(String account, String password) {
        // Account and password go straight to requestPayOrder. Success reports showPayCancelled
        // and failure reports showPayStatus, so the view must treat those two methods as this
        // flow's outcomes.
        model.requestPayOrder(account,password).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showPayStatus("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showPayCancelled();
                        }
                        break;
                    default:
                        if(view != null){
                            view.showPayStatus(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    @Override
    public void saveSettingWithExtra(String token, int payType, String notify) {
        // notify is passed as the third argument to requestPayWithChannel. Apart from that, this
        // mirrors saveSetting but reports through showPayFinished and showPayWarning.
        model.requestPayWithChannel(token, payType, notify).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showPayWarning("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                // As in the other two flows, retInfo from any non-"0000" reply becomes the warning
                // text shown to the user.
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showPayFinished();
                        }
                        break;
                    default:
                        if(view != null){
                            view.showPayWarning(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
