/*
 * Drives the balance lookup, the buy-state lookup, the auto-subscribe toggle and the two purchase
 * requests. SubscribePresenter has no base class, so the presenter keeps its own view and api
 * fields, set once in the constructor. Each method enqueues one request and maps retCode "0000" to
 * a single view callback. The lookup and toggle methods report nothing on failure or on another
 * code, while the two payment methods report both through showError.
 */
package com.norvorio.voicedetail.presenter;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.readbusiness.entity.BaseBuyStateInfo;
import com.cysanor.common.http.JsonResponseCallback;
import com.norvorio.voicedetail.contract.SubscribeContract;
import com.norvorio.voicedetail.entity.ChapterInfo;
import com.norvorio.voicedetail.remote.SubscribeApiImpl;

import java.util.List;

public class SubscribePresenterImpl extends SubscribeContract.SubscribePresenter {

    /**
     * Every callback checks this for null before calling the view.
     */
    private SubscribeContract.SubscribeView view;
    /**
     * Assigned only in the constructor; all requests go through it.
     */
    private SubscribeContract.SubscribeApi api;

    public SubscribePresenterImpl(SubscribeContract.SubscribeView view) {
        this.view = view;
        api = new SubscribeApiImpl();
    }

    /**
     * Fetches the account amount. Only a "0000" reply reaches showAllAmount; failures and other
     * codes leave the view untouched.
     */
    public void loadAllAmount(){
        api.getAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onError(String errorInfo) {

            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showAllAmount(response.getResult());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fetches the buy state for a book and passes the result to showBuyState on "0000". Any other
     * outcome produces no view call.
     */
    public void loadBuyState(String bookId){
        api.getBuyState(bookId).enqueue(new JsonResponseCallback<BaseBuyStateInfo>() {
            @Override
            protected void onError(String errorInfo) {

            }

            @Override
            protected Class<BaseBuyStateInfo> getType() {
                return BaseBuyStateInfo.class;
            }

            @Override
            protected void onSuccess(BaseBuyStateInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showBuyState(response.getResult());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends the auto-subscribe flag for a book. showAutomaticSuccess fires only on "0000", so the
     * view gets no signal when the change fails.
     */
    public void setAutomaticSub(String bookId,int flag){
        api.setAutomaticSub(bookId, flag).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String errorInfo) {

            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showAutomaticSuccess();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Pays for one chapter. A transport failure shows a fixed network-check message and a reply
     * other than "0000" shows the server's retInfo, so when a view is set it hears of every
     * outcome.
     */
    public void paySingleChapter(String bookId, int payPrice, ChapterInfo info, List<SubCashInfo> subCash) {
        api.paySingleChapter(bookId, payPrice, info, subCash).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view!=null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view!= null) {
                    // Separate success callbacks let the view tell a chapter purchase from a book
                    // purchase, since both use showError for failures.
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showPaySingleSuccess();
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
     * Pays for the whole book with the same result handling as paySingleChapter, except that
     * success goes to showPayBookSuccess.
     */
    public void payBook(String bookId, int payPrice, List<SubCashInfo> subCash) {
        api.payBook(bookId, payPrice, subCash).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String errorInfo) {
                if (view!=null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                if (view!=null) {
                    switch (response.getRetCode()) {
                        case "0000":
                            view.showPayBookSuccess();
                            break;
                        default:
                            view.showError(response.getRetInfo());
                            break;
                    }
                }
            }
        });
    }
}
