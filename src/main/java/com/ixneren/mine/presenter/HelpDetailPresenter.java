/*
 * Fetches the help entries for one item id through HelpDetailRequest and passes the returned list,
 * or an error text, to the view. Code "0000" forwards getResult() unchanged, any other code
 * forwards retInfo, and a network failure forwards a fixed text.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.HelpDetailRequest;
import com.ixneren.mine.contract.HelpDetailContract;
import com.ixneren.mine.entity.BaseHelpDetailInfo;
import com.ixneren.mine.entity.HelpDetailInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class HelpDetailPresenter extends HelpDetailContract.Presenter {

    public HelpDetailPresenter(HelpDetailContract.View view) {
        this.view = view;
        model = new HelpDetailRequest();
    }

    @Override
    public void loadHelpDetail(int itemId) {

        model.requestHelpDetail(itemId).enqueue(new JsonResponseCallback<BaseHelpDetailInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view) {
                    view.showHelpDetailError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseHelpDetailInfo info) {

                switch (info.getRetCode()) {
                    case "0000":
                        // The list goes to the view exactly as returned, so it may be null or
                        // empty; nothing is filtered here.
                        List<HelpDetailInfo> nameValueList = info.getResult();
                        if (null != view) {
                            view.showHelpDetail(nameValueList);
                        }
                        break;

                    default:
                        if (null != view) {
                            view.showHelpDetailError(info.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseHelpDetailInfo> getType() {
                // The body is parsed as BaseHelpDetailInfo, whose result is a list of
                // HelpDetailInfo.
                return BaseHelpDetailInfo.class;
            }
        });
    }
}
