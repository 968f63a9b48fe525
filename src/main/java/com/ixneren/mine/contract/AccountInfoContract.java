/*
 * Loads account information in two forms, base and initial. Each model request has a matching
 * presenter loader and a success and error pair on the view.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AccountInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface AccountInfoContract {
    interface Model extends BaseModel {
        Call requestBaseAccountInfo();

        Call requestInitAccountInfo();
    }

    interface View extends BaseView {
        void responseBaseAccountInfo(AccountInfo baseInfo);

        void responseBaseAccountInfoError(String msg);

        void responseInitAccountInfo(AccountInfo info);

        void responseInitAccountInfoError(String err);
    }

    /**
     * Names BasePresenter in full because this file does not import it.
     */
    abstract class Presenter extends com.cysanor.common.base.BasePresenter<View, Model> {
        public abstract void loadInitAccountInfo();

        public abstract void loadBaseAccountInfo();

    }


}
