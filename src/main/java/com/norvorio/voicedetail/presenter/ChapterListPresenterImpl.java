/*
 * Loads chapter pages for a book and sends each outcome to the view. Both methods send the same
 * request through the API object created in the constructor. They differ only in which view
 * callbacks receive the result, so a first load and a follow-up load can be told apart. Results
 * arrive through enqueue, and each callback checks the view for null before using it.
 */
package com.norvorio.voicedetail.presenter;

import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.voicedetail.contract.ChapterListContract;
import com.norvorio.voicedetail.entity.BaseChapterInfo;
import com.norvorio.voicedetail.entity.ChapterPageInfo;
import com.norvorio.voicedetail.remote.ChapterListApiImpl;

public class ChapterListPresenterImpl extends ChapterListContract.ChapterListPresenter {

    /**
     * Stores the view and creates the API object in the inherited fields; every load method
     * depends on both being set here.
     */
    public ChapterListPresenterImpl(ChapterListContract.ChapterListView view){
        this.view = view;
        this.model = new ChapterListApiImpl();
    }

    public void loadChapterPage(String bookId, int pageNo, int pageSize) {
        model.getChapterPage(bookId, pageNo, pageSize).enqueue(new JsonResponseCallback<BaseChapterInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view != null) {
                    // A transport failure shows a fixed network-check message, and the errorInfo
                    // passed in is not shown.
                    view.showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseChapterInfo> getType() {
                return BaseChapterInfo.class;
            }

            @Override
            protected void onSuccess(BaseChapterInfo response) {
                if (view != null) {
                    // Only retCode "0000" counts as success and delivers the page. Any other code
                    // forwards that response's retInfo as the error text.
                    switch (response.getRetCode()) {
                        case "0000":
                            ChapterPageInfo result = response.getResult();
                            view.showChapterPage(result);
                            break;
                        default:
                            view.showError(response.getRetInfo());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as loadChapterPage, but both success and failure go to the showNext
     * callbacks, so the view can handle a failed later page apart from a failed first load.
     */
    public void loadNextChapterPage(String bookId, int pageNo, int pageSize) {
        model.getChapterPage(bookId, pageNo, pageSize).enqueue(new JsonResponseCallback<BaseChapterInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view != null) {
                    view.showNextError("请检查网络");
                }
            }

            @Override
            protected Class<BaseChapterInfo> getType() {
                return BaseChapterInfo.class;
            }

            @Override
            protected void onSuccess(BaseChapterInfo response) {
                if (view != null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            ChapterPageInfo result = response.getResult();
                            view.showNextChapterPage(result);
                            break;
                        default:
                            view.showNextError(response.getRetInfo());
                            break;
                    }
                }
            }
        });
    }
}
