/*
 * Loads one page of recharge records through a RechargeRecordRequest model and passes the "0000"
 * result to showRechargeRecords. page and size go to the model unchanged. Failures reach
 * showRechargeRecordsError with the server's retInfo or, on transport failure, with the callback's
 * own message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.RechargeRecordRequest;
import com.ixneren.mine.contract.RechargeRecordContract;
import com.ixneren.mine.entity.BaseRechargeRecordInfo;
import com.ixneren.mine.entity.ResRechargeRecordInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class RechargePresenter extends RechargeRecordContract.Presenter {
    public RechargePresenter(RechargeRecordContract.View view) {
        this.view = view;
        model = new RechargeRecordRequest();
    }

    @Override
    public void loadRechargeRecords(int page, int size) {
        model.requestRechargeRecords(page,size).enqueue(new JsonResponseCallback<BaseRechargeRecordInfo>() {
            @Override
            protected void onError(String msg) {
                // The callback's msg is shown as it arrives, so the HTTP layer's text reaches the
                // view rather than a fixed message.
                if (view != null) {
                    ((RechargeRecordContract.View)view).showRechargeRecordsError(msg);
                }
            }

            @Override
            protected void onSuccess(BaseRechargeRecordInfo baseRechargeRecordInfo) {
                // A null response is ignored, and neither the success method nor the error method
                // runs for it.
                if (baseRechargeRecordInfo != null) {
                    switch (baseRechargeRecordInfo.getRetCode()) {
                        case "0000":
                            ResRechargeRecordInfo info = baseRechargeRecordInfo.getResult();
                            if (view != null) {
                                ((RechargeRecordContract.View)view).showRechargeRecords(info);
                            }
                            break;
                        default:
                            if (view != null) {
                                ((RechargeRecordContract.View)view).showRechargeRecordsError(baseRechargeRecordInfo.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseRechargeRecordInfo> getType() {
                return BaseRechargeRecordInfo.class;
            }
        });
    }

}
