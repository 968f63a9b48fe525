/*
 * Requests one page of consume records from ConsumeRecordRequest and forwards either the page
 * object or an error text to the view. On transport failure it passes the callback's own msg
 * through. It also checks the parsed info for null and reports an empty error text in that case.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.ConsumeRecordRequest;
import com.ixneren.mine.contract.ConsumeRecordContract;
import com.ixneren.mine.entity.BaseConsumeRecordInfo;
import com.ixneren.mine.entity.ResConsumeRecordInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class ConsumeRecordPresenter extends ConsumeRecordContract.Presenter {

    public ConsumeRecordPresenter(ConsumeRecordContract.View view) {
        this.view = view;
        model = new ConsumeRecordRequest();
    }

    /**
     * pageNo and pageSize go to the model unchanged; no range check happens here.
     */
    @Override
    public void loadConsumeRecords(int pageNo, int pageSize) {

        model.requestConsumeRecords(pageNo, pageSize).enqueue(new JsonResponseCallback<BaseConsumeRecordInfo>() {
            @Override
            protected void onError(String msg) {
                if(null != view)
                    view.showConsumeRecordsError(msg);
            }

            @Override
            protected void onSuccess(BaseConsumeRecordInfo info) {
                // A null body skips the switch, which would otherwise throw on getRetCode().
                if (null != info) {
                    switch (info.getRetCode()) {
                        case "0000": {
                            ResConsumeRecordInfo recordInfo = info.getResult();
                            if (null != view) {
                                view.showConsumeRecords(recordInfo);
                            }
                            break;
                        }

                        default:
                            if (null != view) {
                                view.showConsumeRecordsError(info.getRetInfo());
                            }
                            break;
                    }
                }else {
                    // For a null body the view receives an empty string, so it gets no message
                    // text to show.
                    if(null != view)
                        view.showConsumeRecordsError("");
                }
            }

            @Override
            protected Class<BaseConsumeRecordInfo> getType() {
                return BaseConsumeRecordInfo.class;
            }
        });
    }
}
