/*
 * Declares the voice detail screen's exchange. The view shows the detail, the buy state, errors
 * and subscribe success, and the API builds Calls for the detail, the buy state and the
 * auto-subscribe flag, which the presenter type joins.
 */
package com.norvorio.voicedetail.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;
import com.norvorio.voicedetail.entity.VoiceDetailInfo;

import okhttp3.Call;

public interface VoiceDetailContract {

    interface VoiceDetailView extends BaseView{

        void showVoiceDetail(VoiceDetailInfo info);

        void showError(String errorInfo);

        void showBuyState(int result);

        void showSubscribeSuccess();
    }

    interface VoiceDetailApi extends BaseModel{
        Call getVoiceDetail(String bookId);

        Call setAutomaticSub(String bookId, int flag);

        Call getBuyState(String bookId);
    }

    abstract class VoiceDetailPresenter extends BasePresenter<VoiceDetailView, VoiceDetailApi> {
    }
}
