/*
 * Requests a verification code: the model's Call takes an account, a type and a new token, and the
 * view learns success or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.mvp.presenter.MineBasePresenter;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface VerifyCodeContract {
    interface Model extends BaseModel {
        Call requestVerifyCode(String account, String type, String newToken);
    }

    interface View extends BaseView {
        void showVerifyCodeSuccess();

        void showVerifyCodeError(String msg);
    }

    /**
     * Built on MineBasePresenter rather than BasePresenter.
     */
    abstract class Presenter extends MineBasePresenter<View, Model> {
        public abstract void updateInfo(String mobile, String password, String imageCode);
    }
}
