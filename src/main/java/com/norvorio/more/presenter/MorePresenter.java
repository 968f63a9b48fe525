/*
 * Connects MoreView to MoreListApi. loadPage enqueues a page request, and its callback routes the
 * parsed VoiceMoreBean either to showResult or to showError. markPlaying works separately on a
 * list that is already loaded. The constructor sets both view and model, so the callbacks can
 * reach the view.
 */
package com.norvorio.more.presenter;

import android.text.TextUtils;

import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.more.api.MoreListApi;
import com.norvorio.more.bean.VoiceMoreBean;
import com.norvorio.more.view.MoreView;

import java.util.List;

public class MorePresenter extends BasePresenter<MoreView, MoreListApi> {
    public MorePresenter(MoreView view){
        this.view = view;
        model = new MoreListApi();
    }

    /**
     * Returns right away; the view only hears the outcome later through the callback below.
     */
    public void loadPage(int pageNo, int pageSize, int type, int bangid){
        model.requestPage(pageNo, pageSize, type,bangid).enqueue(new JsonResponseCallback<VoiceMoreBean>(){

            @Override
            protected void onError(String msg)
            {
                // Error type 1 marks a request failure, as opposed to type 2 for a response that
                // arrived but was unusable.
                view.showError(1, "请检查网络");
            }

            @Override
            protected void onSuccess(VoiceMoreBean bean)
            {
                if (bean != null) {
                    // Only retCode "0000" counts as success; any other code passes the server's
                    // retInfo to the view.
                    if (bean.getRetCode().equals("0000")) {
                        view.showResult(bean.getResult());
                    } else {
                        view.showError(2, bean.getRetInfo());
                    }
                } else {
                    view.showError(2, "获取不到资源");
                }
            }

            @Override
            protected Class<VoiceMoreBean> getType()
            {
                // Tells the callback which class to parse the response body into.
                return VoiceMoreBean.class;
            }
        });
    }

    public void markPlaying(List<VoiceJpBangdanBookBean> data, String bookId){
        // A null or empty list, or an empty bookId, leaves every entry untouched.
        if (data == null || data.size() <= 0 ||TextUtils.isEmpty(bookId)) return;
        for (int i = 0; i < data.size(); i++) {
            VoiceJpBangdanBookBean bean = data.get(i);
            if (bean == null || TextUtils.isEmpty(bean.getBookId())) continue;
            // Flags are only ever set, never cleared, so a previously flagged book stays flagged;
            // if two entries share bookId "7", both become playing.
            if (bean.getBookId().equals(bookId))
                bean.setPlay(true);
        }
    }
}
