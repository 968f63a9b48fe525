/*
 * Submits the user's name, sex, birth date and face image URI through ReadTimeRequest.submitReport
 * and reports the outcome to the view. A "0000" retCode calls showReportSuccess. Any other code
 * calls showReportError with the server's retInfo, and a transport failure calls showReportError
 * with a fixed network-check message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.ReadTimeRequest;
import com.ixneren.mine.contract.ReportContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

/**
 * 存储信息
 */
public class InfoSavePresenter extends ReportContract.Presenter {
    public InfoSavePresenter(ReportContract.View view) {
        this.view = view;
        model = new ReadTimeRequest();
    }

    @Override
    public void saveInfo(String userName, String sex, String birthDate,String faceUri) {
        // The four arguments go to submitReport in this order with no checks here, so empty or
        // null values reach the model as given.
        model.submitReport(userName,sex,birthDate,faceUri).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    ((ReportContract.View)view).showReportError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo baseSubInfo) {
                if (view != null) {
                    // The view check wraps the whole switch, so with no view the response is
                    // dropped whatever its code.
                    switch (baseSubInfo.getRetCode()) {
                        case "0000":
                            ((ReportContract.View)view).showReportSuccess();
                            break;
                        default:
                            ((ReportContract.View)view).showReportError(baseSubInfo.getRetInfo());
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
