/*
 * Backs a VIP purchase screen with a VipRequest model: one direct read of account info and three
 * enqueued requests for the total amount, a purchase and the VIP packages. showUserInfo acts
 * immediately with whatever the model returns, while the other methods deliver results later
 * through JsonResponseCallback. Successful package loads go through applyVipInfo, which feeds both
 * the VIP status and the package list to the view in one step.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.VipRequest;
import com.ixneren.mine.contract.VipContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BasePayVipInfo;
import com.ixneren.mine.entity.PayVipInfo;
import com.ixneren.mine.entity.ResponseVipInfo;
import com.ixneren.mine.entity.VipInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class VipPresenter extends VipContract.Presenter {

    public VipPresenter(VipContract.View view) {
        this.view = view;
        this.model = new VipRequest();
    }

    @Override
    public void showUserInfo() {
        // This call returns directly instead of enqueueing, so the view gets whatever the model
        // supplies at call time. A null info leaves the view untouched.
        AccountInfo info = model.loadAccountInfo();
        if(info != null){
            if(view != null){
                // Only the nickname and id of the account reach the view.
                view.showVipPurchaseResult(info.getNickName(), info.getId());
            }
        }
    }

    @Override
    public void loadAllAmount() {
        model.requestVipInfo().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    // The transport error text is discarded in favour of the fixed network hint.
                    view.showVipPurchaseError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo response) {
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showVipAllAmount(response.getResult());
                        }
                        break;
                    default:
                        if(view != null){
                            view.showVipPurchaseError(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseAllAmountInfo> getType() {
                return BaseAllAmountInfo.class;
            }
        });
    }

    @Override
    public void payVip(String id, String channel, String token) {
        // The id, channel and token are forwarded to requestVipPurchase in that order.
        model.requestVipPurchase(id, channel, token).enqueue(new JsonResponseCallback<BasePayVipInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showVipError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BasePayVipInfo response) {
                PayVipInfo vipInfo;
                switch (response.getRetCode()){
                    case "0000":
                        vipInfo = response.getResult();
                        // A "0000" return code is not enough on its own: the result's flag must
                        // also equal 1, in which case the loading indicator is hidden. Any other
                        // flag shows the result's own message. For example, retCode "0000" with
                        // flag 0 ends in showVipError with that message.
                        if(vipInfo.getFlag() == 1){
                            if(view != null){
                                view.hideVipLoading();
                            }
                        }else{
                            if(view != null){
                                view.showVipError(vipInfo.getMessage());
                            }
                        }
                        break;
                    default:
                        if(view != null){
                            view.showVipError(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BasePayVipInfo> getType() {
                return BasePayVipInfo.class;
            }
        });
    }

    @Override
    public void loadVipInfo(String id) {
        model.requestVipPackages(id).enqueue(new JsonResponseCallback<ResponseVipInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    // Here the raw transport error is shown, whereas loadAllAmount and payVip
                    // replace it with the network hint.
                    view.showVipPurchaseError(error);
                }
            }

            @Override
            protected void onSuccess(ResponseVipInfo response) {
                VipInfo info;
                switch (response.getRetCode()){
                    case "0000":
                        info = response.getResult();
                        applyVipInfo(info);
                        break;
                    default:
                        if(view != null){
                            view.showVipPurchaseError(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<ResponseVipInfo> getType() {
                return ResponseVipInfo.class;
            }
        });
    }

    /**
     * Keeps the two view updates together, so status and packages always appear as a pair. Both
     * are skipped when the result is null or the view is gone.
     */
    private void applyVipInfo(VipInfo info){
        if(info != null){
            if(view != null){
                view.showVipOrderResult(info.getIfvip(), info.getVipEndDate());
                view.showVipPackages(info.getVipPackageList());
            }
        }
    }

}
