/*
 * Fetches version information through a VersionRequest model and passes it to showVersion when
 * retCode is "0000" and a result is present. Other codes report the server's retInfo, and
 * transport failures report a fixed network-check message, both through showVersionError.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.VersionRequest;
import com.ixneren.mine.contract.VersionContract;
import com.ixneren.mine.entity.BaseVersionInfo;
import com.ixneren.mine.entity.VersionInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class VersionPresenter extends VersionContract.Presenter {
    public VersionPresenter(VersionContract.View view) {
        this.view = view;
        model = new VersionRequest();
    }

    @Override
    public void loadVersion() {
        // No arguments are sent; the model builds the whole request.
        model.requestVersion().enqueue(new JsonResponseCallback<BaseVersionInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    ((VersionContract.View)view).showVersionError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVersionInfo baseVersionInfo) {
                switch (baseVersionInfo.getRetCode()) {
                    case "0000":
                        VersionInfo info = baseVersionInfo.getResult();
                        // A "0000" reply with no VersionInfo calls neither showVersion nor
                        // showVersionError, so the view hears nothing in that case.
                        if (view != null && info != null) {
                            ((VersionContract.View)view).showVersion(info);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((VersionContract.View)view).showVersionError( baseVersionInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseVersionInfo> getType() {
                return BaseVersionInfo.class;
            }
        });
    }
}
