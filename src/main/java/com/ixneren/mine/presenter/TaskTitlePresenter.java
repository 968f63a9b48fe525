/*
 * Fetches the list of task titles through a TaskTitleRequest model and shows it in the contract
 * view. A null result list produces a fixed error message before the return code is consulted.
 * Otherwise "0000" shows the list and any other code shows retInfo. Transport errors pass their
 * text straight to showTaskTitlesError.
 */
package com.ixneren.mine.presenter;

import com.ixneren.mine.api.TaskTitleRequest;
import com.ixneren.mine.contract.TaskTitleContract;
import com.ixneren.mine.entity.BaseTaskTitleInfo;
import com.ixneren.mine.entity.TaskTitleInfo;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class TaskTitlePresenter extends TaskTitleContract.Presenter {
    public TaskTitlePresenter(TaskTitleContract.View view) {
        this.view = view;
        this.model = new TaskTitleRequest();
    }

    @Override
    public void loadTaskTitles() {
        model.requestTaskTitles().enqueue(new JsonResponseCallback<BaseTaskTitleInfo>() {
            @Override
            protected void onError(String error) {
                if(view != null){
                    view.showTaskTitlesError(error);
                }
            }

            @Override
            protected void onSuccess(BaseTaskTitleInfo response) {
                List<TaskTitleInfo> titles = response.getResult();
                // An empty but non-null list still counts as a result, so on success the view
                // receives an empty list rather than an error.
                if(titles != null){
                    switch (response.getRetCode()){
                        case "0000":
                            if(view != null){
                                view.showTaskTitles(titles);
                            }
                            break;
                        default:
                            if(view != null){
                                view.showTaskTitlesError(response.getRetInfo());
                            }
                            break;
                    }
                }else{
                    if(view != null){
                        view.showTaskTitlesError("亲！您的服务器被程序猿端跑了......");
                    }
                }
            }

            @Override
            protected Class<BaseTaskTitleInfo> getType() {
                return BaseTaskTitleInfo.class;
            }
        });
    }
}
