/*
 * Sends a password change through SetPasswordRequest.requestModifyPassword and maps the reply onto
 * the view. A "0000" retCode calls showModifySuccess. Any other code calls showModifyError with
 * the server's retInfo, and a failed request calls showModifyError with a fixed network-check
 * message.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.SetPasswordRequest;
import com.ixneren.mine.contract.ModifyPasswordContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

/**
 * 更新信息
 */
public class InfoUpdatePresenter extends ModifyPasswordContract.Presenter {
    public InfoUpdatePresenter(ModifyPasswordContract.View view) {
        this.view = view;
        model = new SetPasswordRequest();
    }

    @Override
    public void updateInfo(String oldPsw, String newPsw, String pswAgain,String d) {
        // oldPsw, newPsw, pswAgain and d go to the model unchanged and in this order; this method
        // never compares newPsw with pswAgain.
        model.requestModifyPassword(oldPsw,newPsw,pswAgain,d).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    ((ModifyPasswordContract.View)view).showModifyError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo baseSubInfo) {
                switch (baseSubInfo.getRetCode()) {
                    // Success carries no payload here; only the code is read.
                    case "0000":
                        if (view != null) {
                            ((ModifyPasswordContract.View)view).showModifySuccess();
                        }
                        break;
                    default:
                        if (view != null) {
                            ((ModifyPasswordContract.View)view).showModifyError( baseSubInfo.getRetInfo());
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
