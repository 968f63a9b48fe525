/*
 * Loads task titles: a single model Call with no arguments yields a list of TaskTitleInfo for the
 * view, or an error message when it fails.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.TaskTitleInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import java.util.List;

import okhttp3.Call;

public interface TaskTitleContract {
    interface Model extends BaseModel {
        Call requestTaskTitles();
    }

    interface View extends BaseView {
        void showTaskTitles(List<TaskTitleInfo> list);

        void showTaskTitlesError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadTaskTitles();
    }
}
