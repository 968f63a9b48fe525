/*
 * Declares the roles for account binding. The model builds OkHttp Calls to read binding info or to
 * bind an account, with or without bank details. The view reports bind and unbind outcomes through
 * separate callbacks.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.BindInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface BindContract {
    interface Model extends BaseModel {
        Call requestBindInfo();

        Call requestBindAccount(String memberId, String type, String account, String name, String imagePath);

        /**
         * Takes the five requestBindAccount arguments in the same order, followed by bank name,
         * number and address.
         */
        Call requestBindAccountDetail(String memberId,
                                      String type,
                                      String account,
                                      String name,
                                      String imagePath,
                                      String bankName,
                                      String bankNumber,
                                      String bankAddress);
    }

    interface View extends BaseView {
        void showBindInfo(BindInfo info);

        void showBindError(String message);

        void showBindSuccess();

        /**
         * Unbind has two failure callbacks, this one and showUnbindFailure, and both take a
         * message string.
         */
        void showUnbindError(String message);

        void showUnbindSuccess();

        void showUnbindFailure(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadBindInfo();

        public abstract void subscribe(String terminalId, String pid, String extType, String smsverifyCode, String verifyCode);

        public abstract void subscribeExtended(String subId, String mdSubId, String subStatus, String extType, String smsverifyCode, String terminalId, String subPartyCode, String verifyCode);
    }
}
