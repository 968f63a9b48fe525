/*
 * Handles tasks: the model builds one Call for the task root, keyed by a token, and one for a task
 * action, keyed by an nid. Each has its own success and error callback on the view.
 */
package com.ixneren.mine.contract;

import com.ixneren.mine.entity.TaskRootInfo;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

import okhttp3.Call;

public interface TaskRootContract {
    interface Model extends BaseModel {
        Call requestTaskRoot(String token);

        Call requestTaskAction(String nid);
    }

    interface View extends BaseView {
        void showTaskRoot(TaskRootInfo info);

        void showTaskActionSuccess();


        void showTaskRootError(String message);

        void showTaskActionError(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadTaskInfo(String id);

        public abstract void unsubscribe(String id);
    }
}
