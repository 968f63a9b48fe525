/*
 * Serves the recharge screen: one model Call fetches the recharge options and another fetches
 * account info. Each result has its own success and error callback on the view.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.ResPayRechargeListInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface PayRechargeListContract {
    interface Model extends BaseModel {
        Call requestPayRechargeList();

        Call requestRechargeInfo();
    }

    interface View extends BaseView {
        void showPayRechargeList(List<ResPayRechargeListInfo> list);

        void showPayRechargeError(String message);

        void showPayAccount(AccountInfo info);

        void showRechargeError(String message);
    }

    /**
     * The two loaders are declared separately, so the recharge list and the account can be loaded
     * independently.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadRechargeList();

        public abstract void loadAccountInfo();
    }
}
