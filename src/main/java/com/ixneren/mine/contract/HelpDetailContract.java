/*
 * Serves one help item's detail: the model's Call is keyed by an int help id, and the view
 * receives the detail as a list of HelpDetailInfo entries or an error message.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.HelpDetailInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface HelpDetailContract {
    interface Model extends BaseModel {
        Call requestHelpDetail(int helpId);
    }

    interface View extends BaseView {
        void showHelpDetail(List<HelpDetailInfo> list);

        void showHelpDetailError(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadHelpDetail(int itemId);
    }
}
