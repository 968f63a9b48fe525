/*
 * Loads the classification list and a category's paged details through VoiceClassifyApi, and sends
 * each result to the ClassifyView held in view. Both loads run asynchronously through enqueue, and
 * every callback checks that view is non-null before touching it. Errors use two codes: 1 when the
 * request itself fails (onError), and 2 when a response arrives but is absent or not usable.
 * markPlaying is separate from the network path: it sets the play flag in place on a list the
 * caller already holds.
 */
package com.norvorio.classify.presenter;

import android.text.TextUtils;

import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.classify.api.VoiceClassifyApi;
import com.norvorio.classify.bean.AudioBookListBean;
import com.norvorio.classify.bean.VoiceClassifyDetailsInfo;
import com.norvorio.classify.bean.VoiceClassifyInfo;
import com.norvorio.classify.popup.ClassifyView;

import java.util.List;

public class ClassifyPresenter extends BasePresenter<ClassifyView, VoiceClassifyApi> {

    public ClassifyPresenter(ClassifyView view) {
        this.view = view;
        this.model = new VoiceClassifyApi();
    }


    /**
     * Requests the list with the fixed argument 1. Success needs retCode "0000" and a non-empty
     * result; anything else reports error type 2.
     */
    public void loadClassifies() {
        model.loadClassifyList(1).enqueue(new JsonResponseCallback<VoiceClassifyInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    view.showError(1, "请检查网络");
                }
            }

            @Override
            protected void onSuccess(VoiceClassifyInfo classifyInfo) {
                if (view != null) {
                    if (classifyInfo != null) {
                        // A response with retCode "0000" but an empty or null result still goes to
                        // showError(2, retInfo), so the message shown is whatever retInfo holds
                        // for that response.
                        if (classifyInfo.getRetCode().equals("0000") && classifyInfo.getResult() != null && classifyInfo.getResult().size() > 0) {
                            view.showClassifies(classifyInfo.getResult());
                        } else {
                            view.showError(2, classifyInfo.getRetInfo());
                        }
                    } else {
                        view.showError(2, "没有获取数据！");
                    }
                }
            }

            @Override
            protected Class<VoiceClassifyInfo> getType() {
                return VoiceClassifyInfo.class;
            }
        });

    }

    /**
     * Passes id, page and pageSize to the API unchanged; paging is left to the caller.
     */
    public void loadDetails(String id, int page, int pageSize) {

        model.loadClassifyDetails(id, page, pageSize).enqueue(new JsonResponseCallback<VoiceClassifyDetailsInfo>() {
            @Override
            protected void onError(String msg) {
                if (view != null) {
                    view.showError(1, "请检查网络");
                }
            }

            @Override
            protected void onSuccess(VoiceClassifyDetailsInfo voiceClassifyDetailsInfo) {
                if (view != null) {
                    if (voiceClassifyDetailsInfo != null) {
                        // Unlike loadClassifies, only retCode is checked here, so a "0000"
                        // response with a null or empty result still reaches showDetails, which
                        // must cope with that.
                        if (voiceClassifyDetailsInfo.getRetCode().equals("0000")) {
                            view.showDetails(voiceClassifyDetailsInfo.getResult());
                        } else {
                            view.showError(2, voiceClassifyDetailsInfo.getRetInfo());
                        }
                    } else {
                        view.showError(2, "没有资源！");
                    }
                }
            }

            @Override
            protected Class<VoiceClassifyDetailsInfo> getType() {
                return VoiceClassifyDetailsInfo.class;
            }
        });

    }

    /**
     * Marks every bean whose bookId equals bookId as playing and clears the flag on all others, so
     * duplicate ids are all marked. A null or empty list does nothing and null beans are skipped.
     * A null bookId clears every flag, because equals(null) is false. A bean with an empty id is
     * always cleared.
     */
    public void markPlaying(List<AudioBookListBean> data, String bookId) {
        if (data != null && data.size() > 0) {
            for (AudioBookListBean bean : data) {
                if (bean != null){
                    if (!TextUtils.isEmpty(bean.getBookId()) && bean.getBookId().equals(bookId)) {
                        bean.setPlay(true);
                    } else {
                        bean.setPlay(false);
                    }
                }
            }
        }
    }
}
