/*
 * Drives the sign-in screen. Each public method enqueues one Call from SignInApiImpl, and when its
 * JsonResponseCallback fires, it maps the outcome onto a success or error view method. A retCode
 * other than "0000" sends the server's retInfo to the error method. A transport failure (onError)
 * sends a fixed network message instead. The requests share no state beyond view and model, and
 * none depends on another. signIn and signInRepair report only success or failure, so fresh
 * calendar data comes only from calling loadSignInInfo again.
 */
package com.ixneren.signin.presenter;

import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.signin.contract.SignInContract;
import com.ixneren.signin.entity.BaseContinuousRewardInfo;
import com.ixneren.signin.entity.BaseResultGiftInfo;
import com.ixneren.signin.entity.BaseSignInCheckInfo;
import com.ixneren.signin.entity.BaseSignInfo;
import com.ixneren.signin.entity.ContinuousRewardInfo;
import com.ixneren.signin.entity.ResultGiftInfo;
import com.ixneren.signin.entity.SignInCheckInfo;
import com.ixneren.signin.entity.SignInContinuousInfo;
import com.ixneren.signin.entity.SignInDayInfo;
import com.ixneren.signin.entity.SignInInfo;
import com.ixneren.signin.network.SignInApiImpl;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

// The server answers with retCode "0000" on success.
public class SignInPresenter extends SignInContract.SignInBasePresenter {
    /**
     * Fills the base class's view and model fields; model is always a new SignInApiImpl, so this
     * constructor offers no way to supply a different SignInApi.
     */
    public SignInPresenter(SignInContract.SignInView view) {
        this.view = view;
        model = new SignInApiImpl();
    }

    /**
     * Fetches the month's sign-in state. On success the view receives three calls in order: the
     * whole SignInInfo, then its month calendar, then its series prizes.
     */
    public void loadSignInInfo() {
        model.getSignInInfo().enqueue(new JsonResponseCallback<BaseSignInfo>() {
            @Override
            protected void onSuccess(BaseSignInfo data) {
                SignInInfo info = data.getResult();
                // The result is checked before retCode, so a reply that fails and carries no
                // result shows the fixed server message rather than the server's retInfo.
                if (info == null) {
                    if (view != null) {
                        view.showSignInInfoError("亲！您的服务器被程序猿端跑了......");
                    }
                } else {
                    switch (data.getRetCode()) {
                        case "0000":
                            // Both lists come from the same result object, so the calendar and
                            // prizes always describe the same response as the showSignInInfo call.
                            List<SignInDayInfo> days = info.getMonthCalendar();
                            List<SignInContinuousInfo> prizes = info.getSignSeriesPrizes();
                            if (view != null) {
                                view.showSignInInfo(info);
                                view.showMonthCalendar(days);
                                view.showSignInPrizes(prizes);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showSignInInfoError(data.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.showSignInInfoError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSignInfo> getType() {
                return BaseSignInfo.class;
            }
        });
    }

    /**
     * Signs in for the given date; only success or failure reaches the view, and nothing in the
     * reply beyond retCode and retInfo is used.
     */
    public void signIn(String date) {
        model.signIn(date).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onSuccess(BaseSubInfo data) {
                switch (data.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            view.onSignInSuccess();
                        }
                        break;
                    default:
                        // Any retCode other than "0000" counts as failure, and the server's
                        // retInfo text is shown as the message.
                        if (view != null) {
                            view.onSignInError(data.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onSignInError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    /**
     * Passes signInPushType through unchanged; SignInApiImpl sends it as its decimal string.
     */
    public void signInPush(int signInPushType) {
        model.signInPush(signInPushType).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onSuccess(BaseSubInfo data) {
                switch (data.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            view.onSignInPushSuccess();
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onSignInPushError(data.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onSignInPushError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    /**
     * Same three-way mapping as signIn, but routed to onRepairSuccess and onRepairError.
     */
    public void signInRepair(String signDate) {
        model.signInRepair(signDate).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onSuccess(BaseSubInfo data) {
                switch (data.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            view.onRepairSuccess();
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onRepairError(data.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onRepairError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    /**
     * Follows the same pattern as loadSignInInfo. A missing result sends the fixed server message
     * to onCheckError before retCode is looked at. On "0000", the whole SignInCheckInfo goes to
     * showSignInCheck.
     */
    public void checkSignInRepair(String signDate) {
        model.checkSignInRepair(signDate).enqueue(new JsonResponseCallback<BaseSignInCheckInfo>() {
            @Override
            protected void onSuccess(BaseSignInCheckInfo data) {
                SignInCheckInfo info = data.getResult();
                if (info == null) {
                    if (view != null) {
                        view.onCheckError("亲！您的服务器被程序猿端跑了......");
                    }
                } else {
                    switch (data.getRetCode()) {
                        case "0000":
                            if (view != null) {
                                view.showSignInCheck(info);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.onCheckError(data.getRetInfo());
                            }
                            break;
                    }
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onCheckError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSignInCheckInfo> getType() {
                return BaseSignInCheckInfo.class;
            }
        });
    }

    /**
     * Unlike the other methods, this one tests the response object itself rather than its result.
     */
    public void getGiftInfo(String winPrizeDate) {
        model.getGiftInfo(winPrizeDate).enqueue(new JsonResponseCallback<BaseResultGiftInfo>() {
            @Override
            protected void onSuccess(BaseResultGiftInfo data) {
                if (data != null) {
                    // The result is read before retCode is checked, and on "0000" it goes to
                    // showGiftResult even when it is null, so the view receives whatever the
                    // server put there.
                    ResultGiftInfo info = data.getResult();
                    switch (data.getRetCode()) {
                        case "0000":
                            if (view != null) {
                                view.showGiftResult(info);
                            }
                            break;
                        default:
                            if (view != null) {
                                view.onGiftInfoError(data.getRetInfo());
                            }
                            break;
                    }
                } else {
                    if (view != null) {
                        view.onCheckError("亲！您的服务器被程序猿端跑了......");
                    }
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onGiftInfoError("请检查网络");
                }
            }

            @Override
            protected Class<BaseResultGiftInfo> getType() {
                return BaseResultGiftInfo.class;
            }
        });
    }

    /**
     * Calls the API's getGiftInfoReceive with the order id; a successful reply carries no data, so
     * the view only learns that it worked via onGiftReceiveSuccess.
     */
    public void receiveGiftInfo(int orderId) {
        model.getGiftInfoReceive(orderId).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onSuccess(BaseSubInfo data) {
                switch (data.getRetCode()) {
                    case "0000":
                        if (view != null) {
                            view.onGiftReceiveSuccess();
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onGiftReceiveError(data.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onGiftReceiveError("请检查网络");
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }

    /**
     * Fetches the continuous-reward info for the given type and reports it through
     * showContinuousReward or onContinuousRewardError.
     */
    public void getContinuousReward(int type) {
        model.getContinuousReward(type).enqueue(new JsonResponseCallback<BaseContinuousRewardInfo>() {
            @Override
            protected void onSuccess(BaseContinuousRewardInfo data) {
                switch (data.getRetCode()) {
                    case "0000":
                        // The result is read only inside the "0000" branch, so a failed reply
                        // never touches it; on success it is passed on without a null check.
                        ContinuousRewardInfo info = data.getResult();
                        if (view != null) {
                            view.showContinuousReward(info);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onContinuousRewardError(data.getRetInfo());
                        }
                        break;
                }
            }

            // As in the other requests, the error number is dropped and a fixed network message is
            // shown.
            @Override
            protected void onError(String errorNo) {
                if (view != null) {
                    view.onContinuousRewardError("请检查网络");
                }
            }

            @Override
            protected Class<BaseContinuousRewardInfo> getType() {
                return BaseContinuousRewardInfo.class;
            }
        });
    }
}
