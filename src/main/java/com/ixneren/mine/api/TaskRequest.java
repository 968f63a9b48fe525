/*
 * Builds two GET calls for tasks: one fetches the task list for a menu, the other requests the
 * getRewards URL for one task.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.TaskRootContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class TaskRequest implements TaskRootContract.Model {


    @Override
    public Call requestTaskRoot(String taskId) {
        RequestParams params = new RequestParams();
        // The taskId argument is sent under menuId here, naming the menu whose tasks are listed,
        // but under taskId in requestTaskAction.
        params.put("menuId", taskId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getTaskList(), params));
    }

    @Override
    public Call requestTaskAction(String taskId) {
        RequestParams params = new RequestParams();
        params.put("taskId",taskId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getRewards(),params));

    }
}
