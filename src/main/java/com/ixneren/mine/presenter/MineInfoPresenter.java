/*
 * Loads the data behind the account home screen through one MineInfoRequest model. Each load
 * method issues its own asynchronous request with its own callback. The methods share only the
 * model and view fields, keep no state of their own, can be called in any order, and their results
 * arrive independently. Each callback treats retCode "0000" as success and hands the result to a
 * dedicated view method, while failures go to one of several error methods. loadNotice and
 * loadActMenus drop every error silently.
 */
package com.ixneren.mine.presenter;

import android.text.TextUtils;

import com.ixneren.mine.api.MineInfoRequest;
import com.ixneren.mine.contract.MineHomeContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.ActMenuInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.BadgeInfo;
import com.ixneren.mine.entity.BaseAccountInfo;
import com.ixneren.mine.entity.BaseActMenuInfo;
import com.ixneren.mine.entity.BaseAllAmountInfo;
import com.ixneren.mine.entity.BaseBadgeInfo;
import com.ixneren.mine.entity.BaseNoticeInfo;
import com.ixneren.mine.entity.BaseVipFlagInfo;
import com.ixneren.mine.entity.NoticeInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class MineInfoPresenter extends MineHomeContract.Presenter {
    /**
     * The constructor ties the presenter to its view and creates the model, so any load method can
     * be called right after construction.
     */
    public MineInfoPresenter(MineHomeContract.View view) {
        this.view = view;
        model = new MineInfoRequest();
    }

    @Override
    public void loadVipFlag() {
        // Uses model.requestAccountInfo() and parses the reply as BaseVipFlagInfo, so the model
        // call and the response class must change together.
        model.requestAccountInfo().enqueue(new JsonResponseCallback<BaseVipFlagInfo>() {
            @Override
            protected void onError(String msg) {
                // Network failures here go to showHomeError, the same method used below for a
                // non-success retCode.
                if (view!=null) {
                    ((MineHomeContract.View)view).showHomeError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVipFlagInfo baseVipFlagInfo) {
                switch (baseVipFlagInfo.getRetCode()) {
                    case "0000":
                        VipFlagInfo info = baseVipFlagInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showVipFlag(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((MineHomeContract.View)view).showHomeError( baseVipFlagInfo.getRetInfo());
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

    @Override
    public void loadAllAmount() {
        // Both failure paths for the amount, network and server code, report through
        // showRefreshError.
        model.requestAllAmount().enqueue(new JsonResponseCallback<BaseAllAmountInfo>() {
            @Override
            protected void onError(String msg) {
                if (view!=null) {
                    ((MineHomeContract.View)view).showRefreshError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAllAmountInfo baseAllAmountInfo) {
                switch (baseAllAmountInfo.getRetCode()) {
                    case "0000":
                        AllAmountInfo info = baseAllAmountInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showAllAmount(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((MineHomeContract.View)view).showRefreshError( baseAllAmountInfo.getRetInfo());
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
    public void loadBadge() {
        // Badge success goes to showBadge, and both network and server failures go to
        // showBadgeError.
        model.requestBadge().enqueue(new JsonResponseCallback<BaseBadgeInfo>() {
            @Override
            protected void onError(String msg) {
                if (view!=null) {
                    ((MineHomeContract.View)view).showBadgeError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBadgeInfo baseBadgeInfo) {
                switch (baseBadgeInfo.getRetCode()) {
                    case "0000":
                        BadgeInfo info = baseBadgeInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showBadge(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((MineHomeContract.View)view).showBadgeError( baseBadgeInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseBadgeInfo> getType() {
                return BaseBadgeInfo.class;
            }
        });
    }

    @Override
    public void loadNotice(int page) {
        // Passes page on to model.requestActMenus and parses the reply as BaseNoticeInfo.
        model.requestActMenus(page).enqueue(new JsonResponseCallback<BaseNoticeInfo>() {
            // Failures are ignored: neither network errors nor non-"0000" codes reach the view,
            // which is told only of success.
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(BaseNoticeInfo baseNoticeInfo) {
                switch (baseNoticeInfo.getRetCode()) {
                    case "0000":
                        NoticeInfo info = baseNoticeInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showNotice(info);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected Class<BaseNoticeInfo> getType() {
                return BaseNoticeInfo.class;
            }
        });
    }

    @Override
    public void loadAccount() {
        // Uses model.requestNotice() and parses the reply as BaseAccountInfo; both failure paths
        // report through showNoticeError.
        model.requestNotice().enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String msg) {
                // A null or empty msg suppresses the error entirely, even though the view would be
                // shown the fixed network-check text rather than msg itself.
                if (!TextUtils.isEmpty(msg)) {
                    if (view!=null) {
                        ((MineHomeContract.View)view).showNoticeError( "请检查网络");
                    }
                }
            }

            @Override
            protected void onSuccess(BaseAccountInfo baseAccountInfo) {
                switch (baseAccountInfo.getRetCode()) {
                    case "0000":
                        AccountInfo info = baseAccountInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showAccountInfo(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((MineHomeContract.View)view).showNoticeError( baseAccountInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseAccountInfo> getType() {
                return BaseAccountInfo.class;
            }
        });
    }

    @Override
    public void loadAccountBalance() {
        // Uses model.requestVipFlag() and, like loadAccount, parses BaseAccountInfo, but sends
        // success to showAccountRefreshed and errors to showVipFlagError.
        model.requestVipFlag().enqueue(new JsonResponseCallback<BaseAccountInfo>() {
            @Override
            protected void onError(String msg) {
                // Applies the same empty-message rule as loadAccount, folded into one condition.
                if (view!=null && !TextUtils.isEmpty(msg)) {
                    ((MineHomeContract.View)view).showVipFlagError( "请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseAccountInfo baseAccountInfo) {
                switch (baseAccountInfo.getRetCode()) {
                    case "0000":
                        AccountInfo info = baseAccountInfo.getResult();
                        if (view!=null) {
                            ((MineHomeContract.View)view).showAccountRefreshed(info);
                        }
                        break;
                    default:
                        if (view!=null) {
                            ((MineHomeContract.View)view).showVipFlagError( baseAccountInfo.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseAccountInfo> getType() {
                return BaseAccountInfo.class;
            }
        });
    }

    @Override
    public void loadActMenus() {
        // Uses model.requestVouchers() and parses the reply as BaseActMenuInfo.
        model.requestVouchers().enqueue(new JsonResponseCallback<BaseActMenuInfo>() {
            @Override
            protected void onError(String msg) {
            }

            @Override
            protected void onSuccess(BaseActMenuInfo baseActMenuInfo) {
                switch (baseActMenuInfo.getRetCode()) {
                    case "0000":
                        List<ActMenuInfo> info = baseActMenuInfo.getResult();
                        // A "0000" reply whose list is null is not passed on, so showActMenus only
                        // ever receives a non-null list.
                        if (view!=null && info != null) {
                            ((MineHomeContract.View)view).showActMenus(info);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected Class<BaseActMenuInfo> getType() {
                return BaseActMenuInfo.class;
            }
        });
    }
}
