/*
 * Runs three account requests against UnbindRequest: a check of the account for a store and
 * terminal, a save of a third-party login, and an extended save that also carries a linked
 * account, its type and an SMS code. In each callback, code "0000" sends getResult() to a success
 * method on the view, and any other code sends retInfo to an error method. A transport failure
 * goes to the same error method with a fixed network-check text. Every view call is guarded by a
 * null check.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.UnbindRequest;
import com.ixneren.mine.contract.AccountContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.BaseAccountInfo;
import com.ixneren.mine.entity.BaseThirdLoginInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class AccountPresenter extends AccountContract.Presenter {

    public AccountPresenter(AccountContract.View view) {
        this.view = view;
        // This one model instance serves all three requests below.
        model = new UnbindRequest();
    }

    @Override
    public void loadAccountInfo(String bookStoreCode, String terminalId) {
        // The body is parsed as BaseAccountInfo, and the result is passed to showAccountInfo
        // unchanged.
        model.requestAccountCheck(bookStoreCode, terminalId).enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String msg) {
                if(null != view) {
                    view.showAccountError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAccountInfo info) {

                switch (info.getRetCode()) {
                    case "0000": {
                        AccountInfo accountInfo = info.getResult();
                        if(null != view)
                            view.showAccountInfo(accountInfo);
                        break;
                    }
                    default:
                        if(null != view)
                            view.showAccountError(info.getRetInfo());
                        break;
                }
            }

            @Override
            protected Class<BaseAccountInfo> getType() {
                return BaseAccountInfo.class;
            }
        });
    }

    @Override
    public void thirdPartyLogin(String accountId, String nickName, String faceImage, String type, String subPartyCode) {

        // This call parses BaseThirdLoginInfo rather than BaseAccountInfo, but its result is still
        // an AccountInfo.
        model.requestAccountSave(accountId, nickName, faceImage, type, subPartyCode).enqueue(new JsonResponseCallback<BaseThirdLoginInfo>() {
            @Override
            protected void onError(String msg) {
                if(null != view)
                    view.showAccountSaveError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseThirdLoginInfo info) {
                // Here the null check wraps the whole switch, so when view is null the ret code is
                // never read.
                if(null != view) {
                    switch (info.getRetCode()) {
                        case "0000": {
                            AccountInfo info1 = info.getResult();
                            view.showAccountSaved(info1);
                            break;
                        }
                        default:
                            view.showAccountSaveError(info.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseThirdLoginInfo> getType() {
                return BaseThirdLoginInfo.class;
            }
        });
    }

    @Override
    public void thirdPartyLoginExtended(String accountId, String nickName, String faceImage, String mdAccountId, String mdExtType, String type, String subPartyCode, String smsVerify) {

        // Arguments pass straight through in the same order. The reply lands on the
        // Updated/UpdateError pair, not the Saved pair used by thirdPartyLogin.
        model.requestAccountSaveDetail(accountId, nickName, faceImage, mdAccountId, mdExtType, type, subPartyCode, smsVerify).enqueue(new JsonResponseCallback<BaseThirdLoginInfo>() {
            @Override
            protected void onError(String msg) {
                if(null != view)
                    view.showAccountUpdateError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseThirdLoginInfo info) {
                if(null != view) {
                    switch (info.getRetCode()) {
                        case "0000": {
                            AccountInfo info1 = info.getResult();
                            view.showAccountUpdated(info1);
                            break;
                        }
                        default:
                            view.showAccountUpdateError(info.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseThirdLoginInfo> getType() {
                // Both save calls share the BaseThirdLoginInfo parse type.
                return BaseThirdLoginInfo.class;
            }
        });
    }
}
