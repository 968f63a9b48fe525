/*
 * Builds the parameterless GET call for the task title list and returns the Call, leaving the
 * response handling to the caller.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.TaskTitleContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class TaskTitleRequest implements TaskTitleContract.Model {


    @Override
    public Call requestTaskTitles() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getTaskTitleList(), null));
    }
}
