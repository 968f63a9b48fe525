/*
 * Loads a voice book's detail and buy state and sets its auto-subscribe flag, reporting results to
 * the view. The constructor fills the inherited view and model fields, which every method uses.
 * Each method enqueues one request and treats retCode "0000" as success. Only loadVoiceDetail
 * reports failures; the buy-state and subscribe calls stay silent on network errors and on other
 * codes.
 */
package com.norvorio.voicedetail.presenter;

import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.readbusiness.entity.BaseBuyStateInfo;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.voicedetail.contract.VoiceDetailContract;
import com.norvorio.voicedetail.entity.BaseVoiceDetailInfo;
import com.norvorio.voicedetail.entity.VoiceDetailInfo;
import com.norvorio.voicedetail.remote.VoiceDetailApiImpl;

public class VoiceDetailPresenterImpl extends VoiceDetailContract.VoiceDetailPresenter {

    public VoiceDetailPresenterImpl(VoiceDetailContract.VoiceDetailView view) {
        this.view = view;
        this.model = new VoiceDetailApiImpl();
    }

    public void loadVoiceDetail(String bookId) {
        model.getVoiceDetail(bookId).enqueue(new JsonResponseCallback<BaseVoiceDetailInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view!=null) {
                    // The callback's errorInfo is dropped in favour of a fixed network-check
                    // message.
                    view.showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseVoiceDetailInfo> getType() {
                return BaseVoiceDetailInfo.class;
            }

            @Override
            protected void onSuccess(BaseVoiceDetailInfo response) {
                if (view!=null) {
                    // On "0000" the detail result goes to showVoiceDetail. Any other code shows
                    // the server's retInfo through showError.
                    switch (response.getRetCode()) {
                        case "0000":
                            VoiceDetailInfo result = response.getResult();
                            view.showVoiceDetail(result);
                            break;
                        default:
                            view.showError(response.getRetInfo());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fetches the buy state and passes the result to showBuyState only on "0000"; a failure or any
     * other code gives no view call.
     */
    public void loadBuyState(String bookId) {
        model.getBuyState(bookId).enqueue(new JsonResponseCallback<BaseBuyStateInfo>() {
            @Override
            protected void onError(String errorInfo) {

            }

            @Override
            protected Class<BaseBuyStateInfo> getType() {
                return BaseBuyStateInfo.class;
            }

            @Override
            protected void onSuccess(BaseBuyStateInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showBuyState(response.getResult());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sets the auto-subscribe flag for the book. Success is reported through showSubscribeSuccess,
     * and a failure or any other code gets no view call.
     */
    public void setAutomaticSub(String bookId, int flag) {
        model.setAutomaticSub(bookId, flag).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String errorInfo) {

            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showSubscribeSuccess();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
