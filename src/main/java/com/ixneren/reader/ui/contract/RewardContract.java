/*
 * Builds the reward contract on the common MVP base types. RewardApi returns one call per reward
 * endpoint, none of which takes an argument. RewardPresenter, a BasePresenter over RewardView and
 * RewardApi, enqueues those calls and forwards the results to the view.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.mine.entity.BindRewardInfo;
import com.ixneren.mine.entity.CashRegisterGiftBody;
import com.ixneren.mine.entity.VersionInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface RewardContract {

    interface RewardView extends BaseView{
        void showVipFlag(VipFlagInfo vipFlagInfo);
        void showVersionInfo(VersionInfo info);
        void showRegisterGiftSelected();
        /**
         * Takes the whole response body rather than a message, so the view can read its retInfo;
         * RewardPresenter builds one with an empty retInfo when the request itself fails.
         */
        void showCashRegisterGiftError(CashRegisterGiftBody leastCash);
        void showCashRegisterGift(CashRegisterGiftBody cashRegisterGiftBody);
        void showBindRewardError(String msg);
        void showBindRewardInfo(BindRewardInfo bindRewardInfo);
    }

    interface RewardApi extends BaseModel{
        Call fetchVipFlag();
        Call fetchVersionInfo();
        Call fetchRegisterGift();
        Call fetchCashRegisterGift();
        Call fetchBindRewardInfo();
    }

    abstract class BaseRewardPresenter extends BasePresenter<RewardView, RewardApi>{

    }
}
