/*
 * Declares the roles for payment. The model builds Calls to create an order, or to pay an order by
 * id with or without naming a channel. The view receives success, error, warning, cancel, status
 * and finished callbacks.
 */
package com.ixneren.mine.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface PayContract {
    interface Model extends BaseModel {
        Call requestPayOrder(String token, String orderInfo);

        Call requestPay(String token, int orderId);

        /**
         * Same as requestPay, with an added payChannel string.
         */
        Call requestPayWithChannel(String token, int orderId, String payChannel);
    }

    interface View extends BaseView {
        void showPayError(String message);

        void showPaySuccess();

        void showPayStatus(String status);

        void showPayCancelled();

        void showPayWarning(String message);

        void showPayFinished();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void saveSetting(String token, int payType);

        public abstract void saveAccount(String account, String password);

        /**
         * Takes the saveSetting arguments plus a notify string.
         */
        public abstract void saveSettingWithExtra(String token, int payType, String notify);
    }
}
