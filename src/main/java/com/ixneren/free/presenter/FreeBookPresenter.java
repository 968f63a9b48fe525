/*
 * Requests pages of free books through FreeBookModelImpl and reports each outcome to the view.
 * loadBookPage sends results to showBookPage or showLoadError for a first load, while
 * loadMoreBooks sends them to appendBookPage or showAppendError for later pages. Both enqueue the
 * Call and apply the same retCode check.
 */
package com.ixneren.free.presenter;

import com.ixneren.free.contract.FreeBookContract;
import com.ixneren.free.entity.BaseFreeBookInfo;
import com.ixneren.free.entity.FreeBookPageInfo;
import com.ixneren.free.model.FreeBookModelImpl;
import com.cysanor.common.http.JsonResponseCallback;

public class FreeBookPresenter extends FreeBookContract.FreeBookBasePresenter {
    public FreeBookPresenter(FreeBookContract.FreeBookView freeBookView) {
        // The model is created here rather than passed in, so each presenter has its own
        // FreeBookModelImpl.
        view = freeBookView;
        model = new FreeBookModelImpl();
    }

    public void loadBookPage(int pageNo, int pageSize) {
        model.requestFreeBooks(pageNo, pageSize).enqueue(new JsonResponseCallback<BaseFreeBookInfo>() {

            @Override
            protected void onError(String msg) {
                // Transport failures ignore msg and show a fixed Chinese prompt asking the user to
                // check the network.
                if (view != null) {
                    view.showLoadError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseFreeBookInfo info) {
                // The view may be null by the time the asynchronous response arrives, so the
                // callback returns early instead of touching it.
                if (view == null)
                    return;
                switch (info.getRetCode()) {
                    // Only retCode "0000" counts as success; any other code passes the server's
                    // retInfo text to showLoadError.
                    case "0000":
                        FreeBookPageInfo bookPageInfo = info.getResult();
                        view.showBookPage(bookPageInfo);
                        break;
                    default:
                        view.showLoadError(info.getRetInfo());
                        break;

                }
            }

            @Override
            protected Class<BaseFreeBookInfo> getType() {
                return BaseFreeBookInfo.class;
            }
        });
    }

    public void loadMoreBooks(int pageNo, int pageSize) {
        model.requestFreeBooks(pageNo, pageSize).enqueue(new JsonResponseCallback<BaseFreeBookInfo>() {

            @Override
            protected void onError(String msg) {
                if (view != null) {
                    view.showAppendError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseFreeBookInfo info) {
                if (view == null)
                    return;
                switch (info.getRetCode()) {
                    // Same check as in loadBookPage, but on success the page is appended to the
                    // list rather than replacing it.
                    case "0000":
                        FreeBookPageInfo bookPageInfo = info.getResult();
                        view.appendBookPage(bookPageInfo);
                        break;
                    default:
                        view.showAppendError(info.getRetInfo());
                        break;

                }
            }

            @Override
            protected Class<BaseFreeBookInfo> getType() {
                return BaseFreeBookInfo.class;
            }
        });
    }
}
