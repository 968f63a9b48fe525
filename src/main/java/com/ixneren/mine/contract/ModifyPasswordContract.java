/*
 * Handles a password change: the model's Call carries a token, the old and new passwords and an
 * auth code, and the view gets success or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.mvp.presenter.MineBasePresenter;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface ModifyPasswordContract {
    interface Model extends BaseModel {
        Call requestModifyPassword(String token, String oldPassword, String newPassword, String authcode);
    }

    interface View extends BaseView {
        void showModifySuccess();

        void showModifyError(String msg);
    }

    /**
     * Extends MineBasePresenter rather than BasePresenter.
     */
    abstract class Presenter extends MineBasePresenter<View, Model> {
        public abstract void updateInfo(String oldPsw, String newPsw, String pswAgain,String d);
    }
}
