/*
 * Defines the contract for the sign-in screen. A view interface has a success and an error
 * callback per request, and an API interface has one method per sign-in endpoint, each returning
 * an OkHttp Call. An empty abstract presenter ties the two together through BasePresenter's type
 * parameters. A presenter gets a Call from the API, enqueues it, and reports the outcome to the
 * matching view method.
 */
package com.ixneren.signin.contract;

import com.ixneren.signin.entity.ContinuousRewardInfo;
import com.ixneren.signin.entity.ResultGiftInfo;
import com.ixneren.signin.entity.SignInCheckInfo;
import com.ixneren.signin.entity.SignInContinuousInfo;
import com.ixneren.signin.entity.SignInDayInfo;
import com.ixneren.signin.entity.SignInInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface SignInContract {
    /**
     * Each error callback takes one message string, which is either the server's retInfo or a
     * fixed text chosen by the presenter.
     */
    interface SignInView extends BaseView {
        void showSignInInfo(SignInInfo signInInfo);

        void showMonthCalendar(List<SignInDayInfo> days);

        void showSignInPrizes(List<SignInContinuousInfo> prizes);

        void showSignInInfoError(String msg);

        void onSignInSuccess();

        void onSignInError(String msg);

        void onSignInPushSuccess();

        void onSignInPushError(String msg);

        void onRepairSuccess();

        void onRepairError(String msg);

        void showSignInCheck(SignInCheckInfo checkInfo);

        void onGiftReceiveSuccess();

        void showGiftResult(ResultGiftInfo giftInfo);

        void onCheckError(String msg);

        void onGiftInfoError(String msg);

        void onGiftReceiveError(String msg);

        void showContinuousReward(ContinuousRewardInfo info);

        void onContinuousRewardError(String msg);
    }

    /**
     * Methods here only build a Call; OkHttp sends nothing until the caller executes or enqueues
     * it.
     */
    interface SignInApi extends BaseModel {
        Call getSignInInfo();

        Call signIn(String signDate);

        Call signInPush(int signInPushType);

        Call signInRepair(String signDate);

        Call checkSignInRepair(String signDate);

        Call getGiftInfo(String winPrizeDate);

        Call getGiftInfoReceive(int orderId);

        Call getContinuousReward(int type);
    }

    /**
     * Left empty so concrete presenters get SignInView and SignInApi as their view and model types
     * from BasePresenter.
     */
    abstract class SignInBasePresenter extends BasePresenter<SignInView, SignInApi> {

    }
}
