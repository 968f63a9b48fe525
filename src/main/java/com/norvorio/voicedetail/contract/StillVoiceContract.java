/*
 * Declares the still-voice list exchange. The view receives either the list or an error text, and
 * the API builds a Call for one book and category that the presenter enqueues.
 */
package com.norvorio.voicedetail.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;
import com.norvorio.voicedetail.entity.StillVoiceInfo;

import java.util.List;

import okhttp3.Call;

public interface StillVoiceContract {

    interface StillVoiceView extends BaseView{

        void showStillVoices(List<StillVoiceInfo> infos);

        void showError(String errorInfo);
    }

    interface StillVoiceApi extends BaseModel{
        Call getStillVoiceList(String bookId, int categoryId);
    }

    abstract class StillVoicePresenter extends BasePresenter<StillVoiceView, StillVoiceApi> {
    }
}
