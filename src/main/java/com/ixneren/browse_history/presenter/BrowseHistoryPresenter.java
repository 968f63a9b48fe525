/*
 * Sends browse-history requests through BrowseHistoryApi and turns each asynchronous reply into
 * calls on the PageBreakView or into short toasts. Each request is queued with enqueue and handled
 * by a JsonResponseCallback, whose getType tells it which bean class to parse the reply into. A
 * reply counts as success only when its retCode equals "0000"; a null bean or any other code is
 * treated as a failure. The view and model fields come from BasePresenter, are set in the
 * constructor and are read later inside the callbacks.
 */
package com.ixneren.browse_history.presenter;

import android.text.TextUtils;

import com.ixneren.browse_history.api.BrowseHistoryApi;
import com.ixneren.browse_history.bean.BrowseHistoryInfo;
import com.ixneren.browse_history.bean.CommonInfo;
import com.ixneren.browse_history.ui.PageBreakView;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.utils.ToastUtils;

/**
 * 说明：浏览记录Mvp---- 浏览记录--跟界面无关
 */

public class BrowseHistoryPresenter extends BasePresenter<PageBreakView, BrowseHistoryApi> {

    /**
     * The model is created here rather than passed in, so each presenter has its own
     * BrowseHistoryApi instance.
     */
    public BrowseHistoryPresenter(PageBreakView view) {
        this.view = view;
        this.model = new BrowseHistoryApi();
    }

    /**
     * 加载浏览记录
     *
     * @param bookType 书籍类型
     * @param pageNo   当前页
     * @param pageSize 每页大小
     */
    public void loadBrowseHistory(int bookType, int pageNo, int pageSize) {
        // The result arrives later through the callback; the presenter keeps no paging state, so
        // the caller must track pageNo itself.
        model.fetchBrowseHistory(bookType, pageNo, pageSize)
                .enqueue(new JsonResponseCallback<BrowseHistoryInfo>() {
                    @Override
                    protected Class<BrowseHistoryInfo> getType() {
                        return BrowseHistoryInfo.class;
                    }

                    @Override
                    protected void onError(String msg) {
                        // The view may be cleared before the reply arrives, so every view call
                        // here is guarded.
                        if (view != null) {
                            // Code 1 is passed only from onError, while code 2 is used below for a
                            // missing or rejected reply, which lets the view tell the two failure
                            // paths apart.
                            view.showLoadError(1, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BrowseHistoryInfo result) {
                        if (view != null) {
                            if (result == null) {
                                view.showLoadError(2, "没有资源");
                            } else if (result.getRetCode().equals("0000")) {
                                view.showPageBreakInfo(result.getResult());
                            } else {
                                view.showLoadError(2, result.getRetInfo());
                            }
                        }
                    }

                });
    }

    /**
     * 删除部分浏览记录
     *
     * @param ids 格式如下:"1,2,4,5,6" 中间用逗号隔开--最后一个没有逗号
     *            判断是否是空值
     */
    public void deleteBrowseHistory(String ids) {
        // Null or empty ids skip the request entirely, with no toast and no call to the view.
        if (!TextUtils.isEmpty(ids)) {
            model.deleteBrowseHistory(ids)
                    .enqueue(new JsonResponseCallback<CommonInfo>() {
                        @Override
                        protected Class<CommonInfo> getType() {
                            return CommonInfo.class;
                        }

                        @Override
                        protected void onError(String msg) {
                           // The failure is shown as a toast rather than through the view, so it
                           // appears even when the view is null.
                           ToastUtils.showShort("网络错误！");
                        }

                        @Override
                        protected void onSuccess(CommonInfo result) {
                            if (view != null) {
                                // A toast on failure still requires a non-null view here, because
                                // the whole branch sits inside the view check.
                                if (result == null)
                                    ToastUtils.showShort("删除失败！");
                                else if (result.getRetCode().equals("0000")) {
                                    // Success is reported only through onHistoryDeleted; any
                                    // reload of the list is left to the view.
                                    view.onHistoryDeleted();
                                } else {
                                    ToastUtils.showShort("删除失败！");
                                }
                            }
                        }

                    });
        }
    }

    /**
     * 删除所有浏览记录
     */
    public void deleteAllBrowseHistory() {
        model.deleteAllBrowseHistory()
                .enqueue(new JsonResponseCallback<CommonInfo>() {
                    @Override
                    protected Class<CommonInfo> getType() {
                        return CommonInfo.class;
                    }

                    @Override
                    protected void onError(String msg) {
                        // Any transport error shows this toast; the message passed to onError is
                        // not shown.
                        ToastUtils.showShort("删除失败，请检查网络！");
                    }

                    @Override
                    protected void onSuccess(CommonInfo result) {
                        if (result == null)
                                ToastUtils.showShort("删除失败！");
                        else if (result.getRetCode().equals("0000")) {
                            // The same onHistoryDeleted callback as the partial delete is used, so
                            // the view handles both outcomes in one place.
                            view.onHistoryDeleted();
                        } else {
                            ToastUtils.showShort("删除失败！");
                        }
                    }

                });
    }
}
