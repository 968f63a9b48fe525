/*
 * Requests text for an id through a NicknameRequest model and relays the asynchronous result to a
 * TextContract view, branching on the response's retCode.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.NicknameRequest;
import com.ixneren.mine.contract.TextContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class SubscribePresenter extends TextContract.Presenter {

    public SubscribePresenter(TextContract.View view) {
        // view and model are inherited fields that the callbacks below read after the request
        // returns, so each view call is null-checked first.
        this.view = view;
        this.model = new NicknameRequest();
    }

    @Override
    public void subscribe(String id) {
        model.requestText(id).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showText("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                // A String switch compares with equals, so a null retCode throws
                // NullPointerException; any code other than "0000" shows the server's retInfo.
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showNicknameUpdated();
                        }
                        break;
                    default:
                        if(view != null){
                            view.showText(response.getRetInfo());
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
