/*
 * Requests one page of voice consume records through VoiceConsumeRequest and passes the
 * VoiceConsumePageInfo, or an error text, to the view. A single guard checks both the parsed info
 * and the view before the switch. A null body therefore produces no callback at all, whereas
 * ConsumeRecordPresenter reports an empty error text in that case.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.VoiceConsumeRequest;
import com.ixneren.mine.contract.VoiceConsumeContract;
import com.ixneren.mine.entity.BaseVoiceConsumeInfo;
import com.ixneren.mine.entity.VoiceConsumePageInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class VoiceConsumePresenter extends VoiceConsumeContract.Presenter {

    public VoiceConsumePresenter(VoiceConsumeContract.View view) {
        this.view = view;
        model = new VoiceConsumeRequest();
    }

    @Override
    public void loadVoiceConsumeInfo(int pageNo, int pageSize) {

        model.requestVoiceConsumeRecords(pageNo, pageSize).enqueue(new JsonResponseCallback<BaseVoiceConsumeInfo>() {
            @Override
            protected void onError(String msg) {
                // A network failure discards msg and shows a fixed text.
                if (null != view)
                    view.showVoiceConsumeError("请检查网络");
            }

            @Override
            protected void onSuccess(BaseVoiceConsumeInfo info) {
                // If either info or view is null, nothing is reported, so the view cannot tell a
                // null body from a request still in flight.
                if (null != info && null != view) {
                    switch (info.getRetCode()) {
                        case "0000": {
                            // The page info is forwarded unchanged and may be null.
                            VoiceConsumePageInfo pageInfo = info.getResult();
                            view.showVoiceConsumeRecords(pageInfo);
                            break;
                        }
                        default:
                            view.showVoiceConsumeError(info.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVoiceConsumeInfo> getType() {
                return BaseVoiceConsumeInfo.class;
            }
        });
    }
}
