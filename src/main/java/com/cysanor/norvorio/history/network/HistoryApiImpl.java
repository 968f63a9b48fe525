/*
 * Builds, but does not run, the HTTP call that adds a book to the browse history; the caller
 * decides when to execute it.
 */
package com.cysanor.norvorio.history.network;

import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.norvorio.history.api.HistoryApi;

import okhttp3.Call;

/**
 * <pre>
 *     @desc  ： 浏览历史网络请求
 * </pre>
 */
public class HistoryApiImpl implements HistoryApi.HistoryRequester{

    @Override
    public Call createCall(String bookId, String bookName,int bookType) {
        // The endpoint path is appended to the root URL supplied by CommUrlManager.
        String url = CommUrlManager.getZwscRootUrl() + "/browseHistory/add";
        RequestParams params = new RequestParams();
        params.put("bookId",bookId);
        params.put("bookName",bookName);
        // The type is sent as a decimal string, so 3 becomes "3".
        params.put("bookType",String.valueOf(bookType));
        params.put("appCode","1");
        // Shared common parameters are appended to the URL string, while the book fields travel in
        // params handed to the GET request builder.
        url = CommonParams.appendAllParams(url);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(url, params));
    }

}
