/*
 * Declares the chapter-list exchange: a view with separate callbacks for the first page and for
 * later pages, an API that builds a Call per page for the presenter to enqueue, and a presenter
 * type that joins the two.
 */
package com.norvorio.voicedetail.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;
import com.norvorio.voicedetail.entity.ChapterPageInfo;

import okhttp3.Call;

public interface ChapterListContract {

    interface ChapterListView extends BaseView{

        void showChapterPage(ChapterPageInfo chapterPage);

        void showError(String errorInfo);

        /**
         * Receives pages loaded through loadNextChapterPage. It is kept apart from showChapterPage
         * so that first-page and later-page results reach different handlers.
         */
        void showNextChapterPage(ChapterPageInfo chapterPage);

        void showNextError(String errorInfo);
    }

    interface ChapterListApi extends BaseModel{
        Call getChapterPage(String bookId, int pageNo, int pageSize);
    }

    abstract class ChapterListPresenter extends BasePresenter<ChapterListContract.ChapterListView, ChapterListApi> {
    }

}
