/*
 * Loads account data through AccountInfoRequest in two forms, an initial fetch and a base fetch,
 * and routes each reply to its own pair of view callbacks. Both methods enqueue a request and
 * parse the body as BaseAccountInfo. Code "0000" passes getResult() to the success callback, and
 * any other code passes the server's retInfo to the error callback. The view is checked for null
 * before every callback, so a missing view is skipped rather than called.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.AccountInfoRequest;
import com.ixneren.mine.contract.AccountInfoContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.BaseAccountInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class AccountInfoPresenter extends AccountInfoContract.Presenter {

    public AccountInfoPresenter(AccountInfoContract.View view) {
        this.view = view;
        // The model is created here, so each presenter instance owns its own AccountInfoRequest.
        model = new AccountInfoRequest();
    }

    @Override
    public void loadInitAccountInfo() {

        model.requestInitAccountInfo().enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String msg) {
            }

            @Override
            protected void onSuccess(BaseAccountInfo info) {

                switch (info.getRetCode()) {

                    case "0000":
                        // getResult() is forwarded as is, so the view may receive null.
                        AccountInfo accountInfo = info.getResult();
                        if (null != view)
                            view.responseInitAccountInfo(accountInfo);
                        break;
                    default:
                        if (null != view)
                            view.responseInitAccountInfoError(info.getRetInfo());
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
    public void loadBaseAccountInfo() {

        model.requestBaseAccountInfo().enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String msg) {
                // A transport failure ignores msg and sends a fixed network-check text through the
                // same error callback used for server errors.
                if(null != view)
                    view.responseBaseAccountInfoError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseAccountInfo info) {

                switch (info.getRetCode()) {

                    case "0000":
                        AccountInfo accountInfo = info.getResult();
                        if(null != view)
                            view.responseBaseAccountInfo(accountInfo);
                        break;
                    default:
                        if(null != view)
                            view.responseBaseAccountInfoError(info.getRetInfo());
                        break;
                }
            }

            @Override
            protected Class<BaseAccountInfo> getType() {
                // The base fetch parses into the same BaseAccountInfo class as the initial fetch.
                return BaseAccountInfo.class;
            }
        });
    }
}
