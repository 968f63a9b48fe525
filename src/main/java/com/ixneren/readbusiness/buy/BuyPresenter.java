/*
 * Wraps the asynchronous calls of a BuyContract.BuyApi (built as BuyApiImpl) and turns each
 * response into a callback on the BuyView given to the constructor. Each request is enqueued with
 * a JsonResponseCallback. In every handler a retCode of "0000" counts as success. Balance and
 * purchase requests report both outcomes to the view. The purchase-state request reports only
 * success, and the auto-buy request reports nothing back.
 */
package com.ixneren.readbusiness.buy;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.readbusiness.mvp.contract.BuyContract;
import com.ixneren.readbusiness.mvp.model.BuyApiImpl;
import com.ixneren.readbusiness.entity.BaseBuyStateInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class BuyPresenter extends BuyContract.Presenter {

    /**
     * Receives every result; the balance and buy-state callbacks check it for null before use, the
     * purchase callbacks do not.
     */
    private BuyContract.BuyView view;
    private BuyContract.BuyApi service;

    public BuyPresenter(BuyContract.BuyView view) {
        this.view = view;
        this.service = new BuyApiImpl();
    }

    public void loadAllAmount() {
        // A transport error and a non-success retCode both go to onBuyStateLoaded, so the view
        // handles a failed balance load the same way whatever the cause.
        service.getAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {

            @Override
            protected void onError(String s) {
                if (view != null) {
                    view.onBuyStateLoaded("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo body) {
                if (view != null) {
                    switch (body.getRetCode()) {
                        // "0000" is the success code in all handlers here; any other code passes
                        // the server's retInfo text to the view.
                        case "0000":
                            AllAmountInfo allAmountInfo = body.getResult();
                            view.onAllAmountLoaded(allAmountInfo);
                            break;
                        default:
                            view.onBuyStateLoaded(body.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                // Class handed to the callback as the type of the response body; it must match the
                // generic parameter.
                return BaseAllAmountInfo.class;
            }
        });
    }

    public void buy(int batchType, int chargeType, String bookId, int sumPrice, int oneChapterId, int price, List<SubCashInfo> couponIdList) {
        // Arguments go to subBatch unchanged. A transport error becomes onBuyFailed with a fixed
        // network message, and a non-success code carries retInfo instead.
        service.subBatch(batchType, chargeType, bookId, sumPrice, oneChapterId, price, couponIdList).enqueue(new JsonResponseCallback<BaseSubInfo>() {

            @Override
            protected void onError(String s) {
                view.onBuyFailed("请检查网络");
            }

            @Override
            protected void onSuccess(BaseSubInfo body) {
                switch (body.getRetCode()) {
                    case "0000":
                        view.onBuySucceeded();
                        break;
                    default:
                        view.onBuyFailed(body.getRetInfo());
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    public void loadBuyState(String bookId) {
        // Only a success response reaches the view, as an int state; errors and other codes leave
        // the view unchanged.
        service.getBuyState(bookId).enqueue(new JsonResponseCallback<BaseBuyStateInfo>() {

            @Override
            protected void onError(String s) {

            }

            @Override
            protected void onSuccess(BaseBuyStateInfo body) {
                if (view != null) {
                    switch (body.getRetCode()) {
                        case "0000":
                            view.onBuyResult(body.getResult());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBuyStateInfo> getType() {
                return BaseBuyStateInfo.class;
            }
        });
    }

    public void setAutoBuy(String bookId, int switchState) {
        // The response is not inspected, so the view keeps whatever switch position the caller
        // already set before sending.
        service.setAutoBuy(bookId, switchState).enqueue(new JsonResponseCallback<BaseSubInfo>() {

            @Override
            protected void onError(String s) {

            }

            @Override
            protected void onSuccess(BaseSubInfo body) {

            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
