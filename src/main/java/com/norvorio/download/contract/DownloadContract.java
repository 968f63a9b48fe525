/*
 * Groups the download screen's view, presenter and model. The model returns OkHttp calls for the
 * VIP flag and for a chapter's status, the presenter enqueues them, and the view receives the
 * parsed results.
 */
package com.norvorio.download.contract;

import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;
import com.norvorio.batchdownload.entity.VoiceDesInfo;

import okhttp3.Call;

public interface DownloadContract {

    interface View2 extends BaseView {
        void onVipFlagLoaded(VipFlagInfo vipFlagInfo);

        void onChapterStatusLoaded(int payType, VoiceDesInfo voiceDesInfo);
    }

    abstract class Presenter extends BasePresenter<View2, Model> {

    }

    interface Model extends BaseModel {
        Call getVipFlag();

        Call checkChapterStatus(String bookId, String chapterId);
    }
}
