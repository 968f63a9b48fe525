/*
 * Handles paged voice consumption records: the model builds a Call for one page of a member's
 * records, and the view receives one VoiceConsumePageInfo or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.VoiceConsumePageInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface VoiceConsumeContract {
    interface Model extends BaseModel {
        Call requestVoiceConsumeRecords(int memberId, int pageNo);
    }

    interface View extends BaseView {
        void showVoiceConsumeRecords(VoiceConsumePageInfo info);

        void showVoiceConsumeError(String message);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadVoiceConsumeInfo(int pageNo, int pageSize);
    }
}
