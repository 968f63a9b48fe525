/*
 * Runs the download screen's two network lookups, the VIP flag and one chapter's status, by
 * enqueueing the calls from DownloadModelImpl and passing each parsed result to the view. Both
 * callbacks drop the response when the view is null and forward it only when the return code is
 * "0000". Every other code and every error is ignored.
 */
package com.norvorio.download.presenter;

import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.download.contract.DownloadContract;
import com.norvorio.download.entity.BaseChapterStatusInfo;
import com.norvorio.download.model.DownloadModelImpl;

public class DownloadPresenterImpl extends DownloadContract.Presenter {

    public DownloadPresenterImpl(DownloadContract.View2 view) {
        this.view = view;
        // Each presenter makes its own model; view and model are fields inherited from
        // BasePresenter.
        model = new DownloadModelImpl();
    }

    public void loadVipFlag() {
        model.getVipFlag().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onSuccess(BaseVipFlagInfo baseInfo) {
                if (view == null) {
                    return;
                }
                switch (baseInfo.getRetCode()) {
                    case "0000":
                        ((DownloadContract.View2) view).onVipFlagLoaded(baseInfo.getResult());
                        break;
                    default:
                }
            }

            @Override
            protected void onError(String error) {

            }

            // getType tells JsonResponseCallback which class to parse the response body into.
            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }
        });
    }

    /**
     * voiceDesInfo is not sent with the request; it is carried through the callback and handed
     * back to the view together with the status.
     */
    public void loadChapterStatus(String bookId, String chapterId, final VoiceDesInfo voiceDesInfo) {
        model.checkChapterStatus(bookId, chapterId).enqueue(new JsonResponseCallback<BaseChapterStatusInfo>() {
            @Override
            protected void onSuccess(BaseChapterStatusInfo baseInfo) {
                if (view == null) {
                    return;
                }
                switch (baseInfo.getRetCode()) {
                    case "0000":
                        ((DownloadContract.View2) view).onChapterStatusLoaded(baseInfo.getResult(), voiceDesInfo);
                        break;
                    default:
                }
            }

            @Override
            protected void onError(String error) {

            }

            @Override
            protected Class<BaseChapterStatusInfo> getType() {
                return BaseChapterStatusInfo.class;
            }
        });
    }
}
