/*
 * Fetches the still-voice list for a book and category and hands it to the view. The constructor
 * sets the inherited view and model, and loadStillVoices enqueues the request and maps the reply
 * to showStillVoices or showError.
 */
package com.norvorio.voicedetail.presenter;

import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.voicedetail.contract.StillVoiceContract;
import com.norvorio.voicedetail.entity.BaseStillVoiceInfo;
import com.norvorio.voicedetail.entity.StillVoiceInfo;
import com.norvorio.voicedetail.remote.StillVoiceApiImpl;

import java.util.List;

public class StillVoicePresenterImpl extends StillVoiceContract.StillVoicePresenter {

    public StillVoicePresenterImpl(StillVoiceContract.StillVoiceView view) {
        this.view = view;
        this.model = new StillVoiceApiImpl();
    }

    public void loadStillVoices(String bookId, int categoryId) {
        model.getStillVoiceList(bookId, categoryId).enqueue(new JsonResponseCallback<BaseStillVoiceInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view != null) {
                    // A network failure shows a fixed network-check message rather than errorInfo.
                    view.showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseStillVoiceInfo> getType() {
                return BaseStillVoiceInfo.class;
            }

            @Override
            protected void onSuccess(BaseStillVoiceInfo response) {
                if (view != null) {
                    // A retCode of "0000" passes the result list as it is to the view. Any other
                    // code shows the server's retInfo through showError.
                    switch (response.getRetCode()) {
                        case "0000":
                            List<StillVoiceInfo> result = response.getResult();
                            view.showStillVoices(result);
                            break;
                        default:
                            view.showError(response.getRetInfo());
                            break;
                    }
                }
            }
        });
    }
}
