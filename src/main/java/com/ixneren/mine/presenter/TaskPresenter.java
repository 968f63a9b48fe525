/*
 * Loads a task's root information and submits a task action through a TaskRequest model, reporting
 * each to the contract view. loadTaskInfo checks that the response carries a result before looking
 * at the return code, and substitutes a fixed message when it does not. unsubscribe only
 * distinguishes "0000" from other codes. Raw transport error text is passed to the view in both
 * flows.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.TaskRequest;
import com.ixneren.mine.contract.TaskRootContract;
import com.ixneren.mine.entity.BaseSubInfo;
import com.ixneren.mine.entity.BaseTaskInfo;
import com.ixneren.mine.entity.TaskRootInfo;
import com.cysanor.common.http.JsonResponseCallback;

public class TaskPresenter extends TaskRootContract.Presenter {
    public TaskPresenter(TaskRootContract.View view) {
        this.view = view;
        this.model = new TaskRequest();
    }

    @Override
    public void loadTaskInfo(String id) {
        model.requestTaskRoot(id).enqueue(new JsonResponseCallback<BaseTaskInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showTaskRootError(error);
                }
            }

            @Override
            protected void onSuccess(BaseTaskInfo response) {
                // The result is read before the return code, so a missing result on any code ends
                // in the fixed server message rather than retInfo. For example, retCode "0000"
                // with no result still shows the fixed error, not the task.
                TaskRootInfo info = response.getResult();
                if(info != null){
                    switch (response.getRetCode()){
                        case "0000":
                            if(view != null){
                                view.showTaskRoot(info);
                            }
                            break;
                        default:
                            if(view != null){
                                view.showTaskRootError(response.getRetInfo());
                            }
                            break;
                    }
                }else{
                    if(view != null){
                        view.showTaskRootError("亲！您的服务器被程序猿端跑了......");
                    }
                }

            }

            @Override
            protected Class<BaseTaskInfo> getType() {
                return BaseTaskInfo.class;
            }
        });
    }

    @Override
    public void unsubscribe(String id) {
        // The id is forwarded to requestTaskAction. Success carries no payload and only triggers
        // showTaskActionSuccess.
        model.requestTaskAction(id).enqueue(new JsonResponseCallback<BaseSubInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showTaskActionError(error);
                }
            }

            @Override
            protected void onSuccess(BaseSubInfo response) {
                // Any code other than "0000" shows the server's retInfo through the same error
                // callback used for transport failures.
                switch (response.getRetCode()){
                    case "0000":
                        if(view != null){
                            view.showTaskActionSuccess();
                        }
                        break;
                    default:
                        if(view != null){
                            view.showTaskActionError(response.getRetInfo());
                        }
                        break;
                }
            }

            @Override
            protected Class<BaseSubInfo> getType() {
                return BaseSubInfo.class;
            }
        });
    }
}
