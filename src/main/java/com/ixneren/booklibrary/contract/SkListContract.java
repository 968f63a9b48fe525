/*
 * Declares the view, model and presenter types for the SKResult list. The model exposes one call
 * with no arguments and one keyed by a parent id, and both return OkHttp Calls.
 */
package com.ixneren.booklibrary.contract;

import com.ixneren.booklibrary.ui.bean.SKResult;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.DataView;

import okhttp3.Call;

public interface SkListContract {
    interface View2 extends DataView {
        void showSkList(SKResult dataBean);
    }

    interface Model extends BaseModel {
        Call fetchSkList();
        Call fetchVoiceClassifyList(int parentId);
    }

    abstract class Presenter extends BasePresenter<View2, Model> {
    }
}
