/*
 * Groups the model, view and presenter roles for the about screen: the model builds an OkHttp Call
 * for the about data, and the view receives the result as an AboutInfo.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.AboutInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface AboutContract {

    interface Model extends BaseModel {
        Call requestAboutInfo(String memberId);
    }

    interface View extends BaseView {
        void showAboutInfo(AboutInfo info);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadAboutInfo(String bookStoreCode);
    }
}
