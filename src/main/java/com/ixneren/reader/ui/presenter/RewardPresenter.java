package com.ixneren.reader.ui.presenter;

import com.ixneren.mine.entity.BaseBindRewardInfo;
import com.ixneren.mine.entity.BaseVersionInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.CashRegisterGiftBody;
import com.ixneren.mine.entity.SelRegisterGiftBody;
import com.ixneren.mine.entity.VersionInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.reader.ui.contract.RewardContract;
import com.ixneren.reader.ui.data.RewardApiImpl;
import com.cysanor.common.http.JsonResponseCallback;

/**
 * Fetches reward data for a RewardView through RewardApiImpl, which the constructor installs as
 * the model inherited from BasePresenter. Each load method enqueues one call and acts only on a
 * non-null view, and all five treat retCode "0000" as success. On failure, the VIP flag, version
 * and register-gift loads report nothing to the view, while the cash-gift and bind-reward loads
 * report an error.
 */
public class RewardPresenter extends RewardContract.BaseRewardPresenter {

    /**
     * Fills the view and model fields declared in BasePresenter; the load methods read these
     * fields directly, so they must be set here before any load call.
     */
    public RewardPresenter(RewardContract.RewardView view) {
        this.view = view;
        this.model = new RewardApiImpl();
    }

    /**
     * The VIP flag reaches the view only on "0000"; any other code, or a failed request, leaves
     * the view as it was.
     */
    public void loadVipFlag() {
        model.fetchVipFlag().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(BaseVipFlagInfo response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            VipFlagInfo vipFlagInfo = response.getResult();
                            view.showVipFlag(vipFlagInfo);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVipFlagInfo> getType() {
                return BaseVipFlagInfo.class;
            }
        });
    }

    /**
     * Same shape as loadVipFlag: the parsed VersionInfo goes to showVersionInfo on "0000", and
     * nothing else reaches the view.
     */
    public void loadVersionInfo() {
        model.fetchVersionInfo().enqueue(new JsonResponseCallback<BaseVersionInfo>() {
            @Override
            protected void onError(String message) {
                if (view != null) {

                }
            }

            @Override
            protected void onSuccess(BaseVersionInfo response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            VersionInfo versionInfo = response.getResult();
                            view.showVersionInfo(versionInfo);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVersionInfo> getType() {
                return BaseVersionInfo.class;
            }
        });
    }

    /**
     * The view uses no data from the response body; success is signalled only by calling
     * showRegisterGiftSelected.
     */
    public void loadRegisterGift() {
        model.fetchRegisterGift().enqueue(new JsonResponseCallback<SelRegisterGiftBody>() {
            @Override
            protected void onError(String message) {
            }

            @Override
            protected void onSuccess(SelRegisterGiftBody response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            view.showRegisterGiftSelected();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected Class<SelRegisterGiftBody> getType() {
                return SelRegisterGiftBody.class;
            }
        });
    }

    /**
     * Unlike the other loads, both outcomes hand the view a whole CashRegisterGiftBody, so the
     * error path can expose the server's retInfo along with the other fields of the body.
     */
    public void loadCashRegisterGift() {
        model.fetchCashRegisterGift().enqueue(new JsonResponseCallback<CashRegisterGiftBody>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    // On a request failure, a fresh body is built with an empty retInfo, so
                    // showCashRegisterGiftError still receives a body on this path; its other
                    // fields keep whatever the no-arg constructor sets.
                    CashRegisterGiftBody giftBody = new CashRegisterGiftBody();
                    giftBody.setRetInfo("");
                    view.showCashRegisterGiftError(giftBody);
                }
            }

            @Override
            protected void onSuccess(CashRegisterGiftBody response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            view.showCashRegisterGift(response);
                            break;
                        default:
                            // A non-"0000" body goes to the error method exactly as received,
                            // retCode included.
                            view.showCashRegisterGiftError(response);
                            break;
                    }
                }
            }

            @Override
            protected Class<CashRegisterGiftBody> getType() {
                return CashRegisterGiftBody.class;
            }
        });
    }

    /**
     * Reports through showBindRewardInfo on "0000". Errors go to showBindRewardError, with an
     * empty message when the request fails and the server's retInfo otherwise.
     */
    public void loadBindRewardInfo() {
        model.fetchBindRewardInfo().enqueue(new JsonResponseCallback<BaseBindRewardInfo>() {
            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.showBindRewardError("");
                }
            }

            @Override
            protected void onSuccess(BaseBindRewardInfo response) {
                if (view != null) {
                    switch (response.getRetCode()){
                        case "0000":
                            BindRewardInfo bindRewardInfo = response.getResult();
                            view.showBindRewardInfo(bindRewardInfo);
                            break;
                        default:
                            view.showBindRewardError(response.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBindRewardInfo> getType() {
                return BaseBindRewardInfo.class;
            }
        });
    }
}
