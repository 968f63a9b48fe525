/*
 * Serves the help list: the model builds one argument-free Call, and the view receives either a
 * list of HelpInfo entries or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.HelpInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface HelpContract {

    interface Model extends BaseModel {
        Call requestHelpList();
    }

    interface View extends BaseView {
        void showHelpList(List<HelpInfo> list);

        void showHelpError(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadHelpList();
    }
}
