/*
 * Groups the view, model and presenter types for a text screen: the model returns an OkHttp Call
 * for a given id, the view shows text or a nickname update, and the presenter subscribes by id.
 */
package com.ixneren.mine.contract;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface TextContract {
    interface Model extends BaseModel {
        Call requestText(String id);
    }

    interface View extends BaseView {
        void showText(String text);

        void showNicknameUpdated();

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void subscribe(String id);
    }
}
