/*
 * Feeds the book detail view from BookDetailApi. Each load method enqueues one call and parses the
 * JSON into the Base* class named by getType(). On return code "0000" it passes the result to the
 * view, or, in two methods, the whole wrapper. Other codes show retInfo through showMessage, and
 * transport errors show a fixed network message. The purchase uses showError for both, and the
 * chapter list ignores both. Every callback first tests the inherited view for null, and the
 * methods share no other state.
 */
package com.ixneren.bookdetail.presenter;

import com.ixneren.bookdetail.entity.BaseBookBuyInfo;
import com.ixneren.bookdetail.entity.BaseBookDownloadInfo;
import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.bookdetail.entity.BaseBookOtherInfo;
import com.ixneren.bookdetail.entity.BaseBookReadInfo;
import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.BookDownloadInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.bookdetail.contract.BookDetailContract;
import com.ixneren.bookdetail.network.BookDetailApi;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class BookDetailPresenter extends BookDetailContract.Presenter {
    /**
     * Stores the view and creates a new BookDetailApi as the model.
     */
    public BookDetailPresenter(BookDetailContract.View2 view) {
        this.view = view;
        model = new BookDetailApi();
    }

    /**
     * Unwraps getResult() and passes the BookHeaderInfo to showBookHeader.
     */
    public void loadBookHeader(String bookId) {
        model.requestBookHeader(bookId).enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
            @Override
            protected void onSuccess(BaseBookHeaderInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        BookHeaderInfo bookInfo = res.getResult();
                        if (view != null) {
                            ((BookDetailContract.View2) view).showBookHeader(bookInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

            @Override
            protected Class<BaseBookHeaderInfo> getType() {
                return BaseBookHeaderInfo.class;
            }
        });
    }

    /**
     * Calls requestVipFlag, whose endpoint is getOtherBook, and parses the reply as
     * BaseBookOtherInfo.
     */
    public void loadOtherBook(String bookid) {
        model.requestVipFlag(bookid).enqueue(new JsonResponseCallback<BaseBookOtherInfo>() {
            @Override
            protected void onSuccess(BaseBookOtherInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        // Passes the whole BaseBookOtherInfo wrapper rather than getResult(), so
                        // the view reads the payload itself.
                        if (view != null) {
                            ((BookDetailContract.View2) view).showBookOther(res);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

            @Override
            protected Class<BaseBookOtherInfo> getType() {
                return BaseBookOtherInfo.class;
            }
        });
    }

    /**
     * count is sent as a query parameter. The reply is parsed as BaseBookReadInfo, and, as in
     * loadOtherBook, the whole wrapper goes to showBookRead.
     */
    public void loadReadOtherBook(String bookid, int count) {
        model.requestBookDownload(bookid, count).enqueue(new JsonResponseCallback<BaseBookReadInfo>() {
            @Override
            protected void onSuccess(BaseBookReadInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        if (view != null) {
                            ((BookDetailContract.View2) view).showBookRead(res);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

            @Override
            protected Class<BaseBookReadInfo> getType() {
                return BaseBookReadInfo.class;
            }
        });
    }
    
    /**
     * Uses requestBookOther, whose endpoint is UrlManager.getVipFlag, and unwraps a VipFlagInfo
     * for showVipFlag.
     */
    public void loadVipFlag(){
        model.requestBookOther().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }

            @Override
            protected void onSuccess(BaseVipFlagInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        VipFlagInfo vipFlagInfo = res.getResult();
                        if (view != null) {
                            ((BookDetailContract.View2) view).showVipFlag(vipFlagInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

        });
    }

    /**
     * Handles the reply like BatchBuyPresenter.loadAllAmount, except that failures go to
     * showMessage instead of a toast.
     */
    public void loadAllAmount(){
        model.requestAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onSuccess(BaseAllAmountInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        AllAmountInfo allAmountInfo = res.getResult();
                        if (view != null) {
                            ((BookDetailContract.View2) view).showAllAmount(allAmountInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }
        });
    }

    /**
     * Calls requestBookRead, which hits the download-info endpoint, and passes the
     * BookDownloadInfo to showBookDownload.
     */
    public void loadBookDownload(String bookId) {
        model.requestBookRead(bookId).enqueue(new JsonResponseCallback<BaseBookDownloadInfo>() {
            @Override
            protected void onSuccess(BaseBookDownloadInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        BookDownloadInfo bookInfo = res.getResult();
                        if (view != null) {
                            ((BookDetailContract.View2) view).showBookDownload(bookInfo);
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showMessage(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                if (view != null) {
                    ((BookDetailContract.View2) view).showMessage("请检查网络");
                }
            }

            @Override
            protected Class<BaseBookDownloadInfo> getType() {
                return BaseBookDownloadInfo.class;
            }
        });
    }

    /**
     * Submits a purchase through requestChapterPurchase, which sends an empty chapter list and
     * singleType 1.
     */
    public void submitBookBuy(int payType, String bookId, int buyPrice, List<SubCashInfo> subCashInfoList) {
        ((BookDetailContract.Model) model).requestChapterPurchase(payType, bookId, buyPrice, subCashInfoList).enqueue(new JsonResponseCallback<BaseBookBuyInfo>() {
            @Override
            protected void onSuccess(final BaseBookBuyInfo res) {
                String retCode = res.getRetCode();
                switch (retCode) {
                    case "0000":
                        // A result state of 1 calls onPurchaseComplete. Any other state, like a
                        // return code other than "0000", shows retInfo through showError. Unlike
                        // BatchBuyPresenter, no volume preload follows.
                        int state = res.getResult().getState();
                        if (state == 1) {
                            if (view != null) {
                                ((BookDetailContract.View2) view).onPurchaseComplete();
                            }
                        } else {
                            if (view != null) {
                                ((BookDetailContract.View2) view).showError(res.getRetInfo());
                            }
                        }
                        break;
                    default:
                        if (view != null) {
                            ((BookDetailContract.View2) view).showError(res.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String res) {
                // A network failure uses showError, the same view path as a rejected purchase, not
                // showMessage.
                if (view != null) {
                    ((BookDetailContract.View2) view).showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseBookBuyInfo> getType() {
                return BaseBookBuyInfo.class;
            }

        });
    }

    /**
     * Only return code "0000" does anything here, showing getResult().getBookData(). Other codes
     * and transport errors produce no view call.
     */
    public void loadChapterList(final String bookId){
        model.requestVolumes(bookId).enqueue(new JsonResponseCallback<BaseDirInfo>() {
            @Override
            protected void onSuccess(BaseDirInfo res) {
                // The null check wraps the whole switch, so with no view the return code is not
                // even read.
                if (view != null) {
                    String retCode = res.getRetCode();
                    switch (retCode) {
                        case "0000":
                            List<VolumeInfo> volumeInfos = res.getResult().getBookData();
                            ((BookDetailContract.View2) view).showVolumes(volumeInfos);
                            break;
                    }
                }
            }

            @Override
            protected void onError(String res) {
            }

            @Override
            protected Class<BaseDirInfo> getType() {
                return BaseDirInfo.class;
            }
        });
    }

}
