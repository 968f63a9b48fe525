/*
 * Declares the roles for the VIP screen. The model builds Calls for VIP info, VIP packages and a
 * purchase. The view shows amounts, packages, order and purchase results and errors, and can hide
 * its loading state.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface VipContract {

    interface Model extends BaseModel {
       Call requestVipInfo();

        Call requestVipPackages(String token);

        Call requestVipPurchase(String token, String orderInfo, String productId);

        /**
         * Unlike the other model methods, returns an AccountInfo directly rather than an OkHttp
         * Call, so the value is ready when the call returns.
         */
        AccountInfo loadAccountInfo();
    }

    interface View extends BaseView {
        void showVipAllAmount(AllAmountInfo info);

        void showVipPackages(List<VipInfo.VipPackageInfo> infos);

        void showVipPurchaseResult(String orderId, String payStatus);



        void showVipError(String message);

        void hideVipLoading();

        void showVipPurchaseError(String message);

        void showVipOrderResult(String orderId, String payStatus);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void showUserInfo();

        public abstract void loadAllAmount();

        public abstract void payVip(String id, String channel, String token);

        public abstract void loadVipInfo(String id);
    }
}
