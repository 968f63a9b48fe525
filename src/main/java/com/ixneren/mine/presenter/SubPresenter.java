/*
 * Sends a phone number for verification through PhoneValidateRequest and tells the view only
 * whether it passed. The reply is parsed as BaseSubInfo, but its result is never read. Code "0000"
 * calls showVerifySuccess with no arguments. Any other code, or a network failure, calls
 * showVerifyError with retInfo or a fixed text.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.PhoneValidateRequest;
import com.ixneren.mine.contract.VerifyContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class SubPresenter extends VerifyContract.Presenter {
    public SubPresenter(VerifyContract.View view) {
        this.view = view;
        model = new PhoneValidateRequest();
    }

    @Override
    public void loadSubInfo(String phoneNumber) {

        // The number goes out as given; no format check is done here.
        model.requestVerify(phoneNumber).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view) {
                    view.showVerifyError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo info) {

                switch (info.getRetCode()) {
                    case "0000":
                        if (null != view) {
                            view.showVerifySuccess();
                        }
                        break;

                    default:
                        if (null != view) {
                            view.showVerifyError(info.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                // Only the ret code and retInfo of this parsed class are used.
                return BaseSubInfo.class;
            }
        });
    }
}
