/*
 * Handles binding through BindRequest: it fetches the current bind info, sends a bind request, and
 * sends a detailed request that also carries a subscription status. Each reply is parsed into the
 * class that getType returns, then switched on its ret code. Code "0000" calls a success method on
 * the view, and any other code passes retInfo to an error method. Transport failures ignore the
 * callback's msg and pass a fixed network-check text instead. The two subscribe methods send no
 * data back to the view, only a success or failure signal.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.BindRequest;
import com.ixneren.mine.contract.BindContract;
import com.ixneren.mine.entity.BaseBindInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.mine.entity.BindInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class BindPresenter extends BindContract.Presenter {

    public BindPresenter(BindContract.View view) {
        this.view = view;
        model = new BindRequest();
    }

    @Override
    public void loadBindInfo() {

        // Both network and server failures of loadBindInfo go to showBindError.
        model.requestBindInfo().enqueue(new JsonResponseCallback<BaseBindInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view)
                    view.showBindError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseBindInfo info) {
                switch (info.getRetCode()) {
                    case "0000": {
                        BindInfo bindInfo = info.getResult();
                        if(null != view)
                            view.showBindInfo(bindInfo);
                        break;
                    }
                    default:
                        if(null != view)
                            view.showBindError(info.getRetInfo());
                        break;
                }
            }

            @Override
            protected Class<BaseBindInfo> getType() {
                return BaseBindInfo.class;
            }
        });
    }

    @Override
    public void subscribe(String terminalId, String pid, String extType, String smsverifyCode, String verifyCode) {

        // Failures here report through showUnbindError, the same callback subscribeExtended uses
        // for network errors; success goes to showBindSuccess.
        model.requestBindAccount(terminalId, pid, extType, smsverifyCode, verifyCode).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view)
                    view.showUnbindError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseSubInfo info) {
                switch (info.getRetCode()) {
                    case "0000":
                        if(null != view)
                            view.showBindSuccess();
                        break;
                    default:
                        if(null != view)
                            view.showUnbindError(info.getRetInfo());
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
    public void subscribeExtended(String subId, String mdSubId, String subStatus, String extType, String smsverifyCode, String terminalId, String subPartyCode, String verifyCode) {

        // In this call, network failures go to showUnbindError while server-side failures go to
        // showUnbindFailure, so the view gets two separate error callbacks.
        model.requestBindAccountDetail(subId, mdSubId, subStatus, extType, smsverifyCode, terminalId, subPartyCode, verifyCode).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view)
                    view.showUnbindError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseSubInfo info) {
                switch (info.getRetCode()) {
                    case "0000":
                        if(null != view)
                            view.showUnbindSuccess();
                        break;
                    default:
                        if(null != view)
                            view.showUnbindFailure(info.getRetInfo());
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                // Both subscribe calls parse into BaseSubInfo, whose result is not read.
                return BaseSubInfo.class;
            }
        });
    }
}
