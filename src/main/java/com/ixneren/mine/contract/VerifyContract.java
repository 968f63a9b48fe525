/*
 * Checks an auth code: the model builds a Call from the code, and the view receives success or an
 * error message.
 */
package com.ixneren.mine.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface VerifyContract {
    interface Model extends BaseModel {
        Call requestVerify(String authCode);
    }

    interface View extends BaseView {
        void showVerifySuccess();

        void showVerifyError(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadSubInfo(String phoneNumber);
    }
}
