/*
 * Loads the help list through DictRequest, with no arguments, and hands the resulting HelpInfo
 * list to showHelpList or an error text to showHelpError. Both kinds of failure share that one
 * error callback. A network failure sends a fixed text, and a code other than "0000" sends the
 * server's retInfo.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.DictRequest;
import com.ixneren.mine.contract.HelpContract;
import com.ixneren.mine.entity.BaseHelpInfo;
import com.ixneren.mine.entity.HelpInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class HelpPresenter extends HelpContract.Presenter {

    public HelpPresenter(HelpContract.View view) {
        this.view = view;
        // Of DictRequest, only requestHelpList is used by this presenter.
        model = new DictRequest();
    }

    @Override
    public void loadHelpList() {

        model.requestHelpList().enqueue(new JsonResponseCallback<BaseHelpInfo>() {
            @Override
            protected void onError(String msg) {
                if (null != view) {
                    view.showHelpError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseHelpInfo info) {

                switch (info.getRetCode()) {
                    case "0000":
                        List<HelpInfo> nameValueList = info.getResult();
                        if (null != view) {
                            view.showHelpList(nameValueList);
                        }
                        break;

                    default:
                        if (null != view) {
                            view.showHelpError(info.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseHelpInfo> getType() {
                // The body is parsed as BaseHelpInfo, whose result is a list of HelpInfo.
                return BaseHelpInfo.class;
            }
        });
    }
}
