/*
 * Fetches a book's VIP flag, directory and paid-chapter list for a ChapterPayContract.View2, with
 * each request enqueued separately with its own JsonResponseCallback. For the directory and paid
 * chapters, retCode "0000" passes the result to the view, any other code passes the server's
 * retInfo to showError, and a request error shows a fixed network message. Every call to the view
 * is skipped when view is null. The VIP flag request reacts only to "0000" and ignores every other
 * outcome.
 */
package com.ixneren.bookdetail.presenter;

import com.ixneren.bookdetail.network.ChapterListApi;
import com.ixneren.bookdetail.contract.ChapterPayContract;
import com.ixneren.bookdetail.entity.BaseChapterPayedInfo;
import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.ChapterPayedInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

/**
 * 章节购买
 */
public class BookDetailPresenter2 extends ChapterPayContract.Presenter {
    public BookDetailPresenter2(ChapterPayContract.View2 view) {
        this.view = view;
        // Each presenter builds its own ChapterListApi model, and the view passes itself in as the
        // target for all callbacks.
        model = new ChapterListApi();
    }

    public void loadVipFlag() {
        model.requestVipFlag().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onError(String desc) {

            }

            @Override
            protected void onSuccess(BaseVipFlagInfo baseVipFlagInfo) {
                // Only "0000" is handled; any other retCode falls through with no effect on the
                // view.
                switch (baseVipFlagInfo.getRetCode()) {
                    case "0000":
                        VipFlagInfo vipFlagInfo = baseVipFlagInfo.getResult();
                        if (view != null) {
                            view.showVipFlag(vipFlagInfo);
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }
        });
    }

    public void loadDirs(String bookId) {
        model.requestDirs(bookId).enqueue(new JsonResponseCallback<BaseDirInfo>() {
            @Override
            protected void onError(String desc) {
                if (view != null) {
                    // The error text in desc is discarded, and the view always gets the same fixed
                    // message.
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseDirInfo baseDirInfo) {
                switch (baseDirInfo.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            view.showBaseDir(baseDirInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.showError(baseDirInfo.getRetInfo());
                        }
                        break;

                }
            }

            @Override
            protected Class<BaseDirInfo> getType() {
                return BaseDirInfo.class;
            }
        });
    }


    public void loadChapterPayed(String bookId) {
        model.requestChapterPayed(bookId).enqueue(new JsonResponseCallback<BaseChapterPayedInfo>() {
            @Override
            protected void onError(String desc) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseChapterPayedInfo baseChapterPayedInfo) {
                switch (baseChapterPayedInfo.getRetCode()) {
                    case "0000":
                        // The result is passed on as returned, possibly null;
                        // DirFragment.showPayedChapters ignores a null list.
                        List<ChapterPayedInfo> chapterPayedInfos = baseChapterPayedInfo.getResult();
                        if (view != null) {
                            view.showPayedChapters(chapterPayedInfos);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.showError(baseChapterPayedInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseChapterPayedInfo> getType() {
                return BaseChapterPayedInfo.class;
            }
        });
    }
}
