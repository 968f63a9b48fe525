/*
 * Requests a page of classified books through ClassifyRankModel and reports the outcome to the
 * view it was built with. The two entry points differ only in how the request is built: one takes
 * separate filter strings, the other an ordered map of tags. Both hand the same kind of callback
 * to enqueue. On success the view is first switched to content, then given either the data or an
 * empty error, depending on a "0000" return code. Transport failures forward the callback's
 * message.
 */
package com.ixneren.booklibrary.presenter;

import com.ixneren.booklibrary.contract.ClassifyRankContract;
import com.ixneren.booklibrary.model.ClassifyRankModel;
import com.ixneren.booklibrary.ui.bean.ClassifyRankBean;
import com.ixneren.booklibrary.ui.bean.ClassifyRankTop;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.LinkedHashMap;

public class ClassifyRankPresenter extends ClassifyRankContract.Presenter{
    /**
     * The view is stored before any load call can run, since every callback reads it; the
     * callbacks skip the view when it is null.
     */
    public ClassifyRankPresenter(ClassifyRankContract.View2 view2) {
        view = view2;
        model = new ClassifyRankModel();
    }

    public void loadClassifyRank(String chooseWordCount, String categorySec, String categoryThr, String searchType, String pageNo, String pageSize) {
        model.fetchClassifyBookList(chooseWordCount, categorySec, categoryThr, searchType, pageNo, pageSize)
                .enqueue(new JsonResponseCallback<ClassifyRankBean>() {
                    @Override
                    protected void onError(String msg) {
                        if (view != null) {
                            view.showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(ClassifyRankBean data) {
                        if (view != null) {
                            view.showContent();
                            // A null body and any code other than "0000" are treated alike: both
                            // end in showError with an empty message, after showContent has
                            // already run.
                            if (data != null && data.getRetCode().equals("0000")) {
                                view.showClassifyRank(data);
                            } else {
                                view.showError("");
                            }
                        }
                    }

                    @Override
                    protected Class<ClassifyRankBean> getType() {
                        return ClassifyRankBean.class;
                    }
                });
    }

    /**
     * The callback handling matches loadClassifyRank; only the request differs, built by the model
     * from the tag map, a LinkedHashMap so iteration follows insertion order.
     */
    public void loadClassifyRankByTags(LinkedHashMap<String, ClassifyRankTop> tags, String pageNo, String pageSize) {
        (model).fetchClassifyBookListByTags(tags, pageNo, pageSize).
                enqueue(new JsonResponseCallback<ClassifyRankBean>() {
                    @Override
                    protected void onError(String msg) {
                        if (view != null) {
                            view.showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(ClassifyRankBean data) {
                        if (view != null) {
                            view.showContent();
                            if (data != null && data.getRetCode().equals("0000")) {
                                view.showClassifyRank(data);
                            }else {
                                view.showError("");
                            }
                        }
                    }
                    @Override
                    protected Class<ClassifyRankBean> getType() {
                        return ClassifyRankBean.class;
                    }
                });
    }

}
