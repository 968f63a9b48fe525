/*
 * Drives the batch-purchase view. It asks BatchBuyApi for the account amount, batch rules and
 * chapter groups, and parses each JSON reply into its Base* wrapper. It then passes the result, or
 * the server's retInfo, to the view. Before display, chapter groups are checked against local
 * cache files, so a chapter whose file exists under StorageDirs.bookDir is marked state 1. After a
 * successful purchase the view is told, and volume preloading starts through BookVolumeStore.
 * Every callback tests the inherited view for null, so a reply that arrives while view is null is
 * dropped.
 */
package com.ixneren.bookdetail.presenter;

import android.content.Context;

import com.ixneren.bookdetail.entity.BaseBatchChapterInfo;
import com.ixneren.bookdetail.entity.BaseBatchRuleInfo;
import com.ixneren.bookdetail.entity.BaseBookBuyInfo;
import com.ixneren.bookdetail.entity.BatchChapterInfo;
import com.ixneren.bookdetail.entity.BatchGroupInfo;
import com.ixneren.bookdetail.entity.BatchRuleInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.bookdetail.contract.BatchBuyContract;
import com.ixneren.bookdetail.network.BatchBuyApi;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.http.JsonResponseCallback;

import java.lang.ref.SoftReference;
import java.util.List;

public class BatchBuyPresenter extends BatchBuyContract.Presenter {

    /**
     * Binds the view and creates a new BatchBuyApi, so each presenter sends its requests through
     * its own model.
     */
    public BatchBuyPresenter(BatchBuyContract.View2 view) {
        this.view = view;
        model = new BatchBuyApi();
    }

    /**
     * Only the "0000" return code reads getResult(). Any other code shows the server's retInfo as
     * a toast, and a transport failure shows a fixed network message.
     */
    public void loadAllAmount() {
        model.requestAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onSuccess(BaseAllAmountInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        AllAmountInfo allAmountInfo = res.getResult();
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showAllAmount(allAmountInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showToast(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BatchBuyContract.View2) view).showToast("请检查网络");
                }
            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }
        });
    }

    /**
     * Handles the reply the same way as loadAllAmount and passes the book's list of BatchRuleInfo
     * to the view.
     */
    public void loadBatchRule(String bookid) {
        model.requestBatchRules(bookid).enqueue(new JsonResponseCallback<BaseBatchRuleInfo>() {
            @Override
            protected Class<BaseBatchRuleInfo> getType() {
                return BaseBatchRuleInfo.class;
            }

            @Override
            protected void onSuccess(BaseBatchRuleInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        List<BatchRuleInfo> batchRuleInfos = res.getResult();
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showBatchRules(batchRuleInfos);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showToast(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BatchBuyContract.View2) view).showToast("请检查网络");
                }
            }
        });
    }

    /**
     * bookid is final because the callback uses it to build a cache path for each chapter.
     */
    public void loadBatchChapter(final String bookid){
        model.requestBatchGroups(bookid).enqueue(new JsonResponseCallback<BaseBatchChapterInfo>() {
            @Override
            protected Class<BaseBatchChapterInfo> getType() {
                return BaseBatchChapterInfo.class;
            }

            @Override
            protected void onSuccess(BaseBatchChapterInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        List<BatchGroupInfo> batchGroupInfos = res.getResult();
                        // Changes the parsed groups in place, then hands the same list to the
                        // view.
                        for (BatchGroupInfo batchGroupInfo : batchGroupInfos) {
                            // Counts the chapters in this group with state 1, whether the server
                            // set it or the local file check below did.
                            int hasDowoned = 0;
                            List<BatchChapterInfo> batchChapterInfos = batchGroupInfo.getChapters();
                            for (BatchChapterInfo batchChapterInfo : batchChapterInfos) {
                                // 免费卷不需要检查本地文件是否存在
                                if (batchGroupInfo.getIsFree() == 0 &&  FileUtils.exists2(getCachePath(bookid,String.valueOf(batchChapterInfo.getChapterID())))) {
                                    batchChapterInfo.setState(1);
                                }
                                if (batchChapterInfo.getState() == 1) {
                                    hasDowoned++;
                                }
                            }
                            // A group gets state 1 only when every chapter has it, so 3 of 4
                            // leaves the group as it was. A group with no chapters also gets state
                            // 1, because 0 equals size 0. Groups are never reset to 0 here.
                            if (hasDowoned == batchGroupInfo.getChapters().size()) {
                                batchGroupInfo.setState(1);
                            }
                        }
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showBatchGroups(batchGroupInfos);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showToast(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BatchBuyContract.View2) view).showToast("请检查网络");
                }
            }

        });
    }

    /**
     * bookid is final because onSuccess passes it to showBuyDialog.
     */
    public void submitBatchBuy(int singleType, int payType, final String bookid, int ruleid, int payPrice, List<SubChapterInfo> mBuyChapters , List<SubCashInfo> mBuyCashes) {
        ((BatchBuyContract.Model) model).requestBatchBuy(singleType, payType, bookid, ruleid, payPrice, mBuyChapters, mBuyCashes).enqueue(new JsonResponseCallback<BaseBookBuyInfo>() {
            @Override
            protected Class<BaseBookBuyInfo> getType() {
                return BaseBookBuyInfo.class;
            }

            @Override
            protected void onSuccess(BaseBookBuyInfo res) {
                // Two paths reach showError with retInfo: a return code other than "0000", and
                // "0000" with a result state other than 1.
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        int state = res.getResult().getState();
                        // Only state 1 counts as a completed purchase. The view is notified first,
                        // then volume preloading starts.
                        if (state == 1) {
                            if (view != null) {
                                ((BatchBuyContract.View2) view).onBatchComplete();
                                // The view is cast to Context and wrapped in a SoftReference. The
                                // View2 implementation must therefore be a Context, or this cast
                                // throws ClassCastException.
                                showBuyDialog(new SoftReference<Context>(((Context)view)), bookid);
                            }
                        } else {
                            if (view != null) {
                                ((BatchBuyContract.View2) view).showError(res.getRetInfo());
                            }
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BatchBuyContract.View2) view).showError(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BatchBuyContract.View2) view).showError("请检查网络");
                }
            }

        });
    }

    /**
     * Joins StorageDirs.bookDir, bookId and chapterId with "/". For example, bookId 12 and
     * chapterId 345 give bookDir + "/12/345". loadBatchChapter tests this path for an existing
     * file.
     */
    public static String getCachePath(String bookId, String chapterId){
        return StorageDirs.bookDir + "/"+ bookId + "/" +chapterId;
    }
    
    /**
     * Shows nothing in this body; it only passes the context and bookid to BookVolumeStore to
     * preload volumes.
     */
    public void showBuyDialog (SoftReference<Context> context, String bookid) {
        BookVolumeStore.getInstance().preloadVolumes(context, bookid);
    }

}
