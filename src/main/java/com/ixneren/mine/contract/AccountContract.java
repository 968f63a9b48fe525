/*
 * Declares the model, view and presenter roles for account data. The model returns OkHttp Calls
 * that check an account or save it, with or without bank details. The view has a success and an
 * error callback for each of load, save and update.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AccountInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface AccountContract {


    interface Model extends BaseModel {
        Call requestAccountCheck(String memberId, String type);

        Call requestAccountSave(String memberId, String alipayAccount, String alipayName, String idCard, String mobile);

        /**
         * Takes the five requestAccountSave arguments in the same order, followed by bank name,
         * bank number and bank address, all as strings.
         */
        Call requestAccountSaveDetail(String memberId,
                                      String alipayAccount,
                                      String alipayName,
                                      String idCard,
                                      String mobile,
                                      String bankName,
                                      String bankNumber,
                                      String bankAddress);
    }

    /**
     * For each of load, save and update, a success method taking AccountInfo is paired with an
     * error method taking a message string.
     */
    interface View extends BaseView {
        void showAccountInfo(AccountInfo info);

        void showAccountError(String message);

        void showAccountSaved(AccountInfo info);

        void showAccountSaveError(String message);

        void showAccountUpdated(AccountInfo info);

        void showAccountUpdateError(String message);
    }

    /**
     * The type arguments tie this presenter to the View and Model declared in this contract.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadAccountInfo(String bookStoreCode, String terminalId);

        public abstract void thirdPartyLogin(String accountId, String nickName, String faceImage, String type, String subPartyCode);

        public abstract void thirdPartyLoginExtended(String accountId, String nickName, String faceImage, String mdAccountId, String mdExtType, String type, String subPartyCode, String smsVerify);
    }


}
