/*
 * Builds OkHttp calls for the browse-history endpoints: fetching one page, deleting the given ids,
 * and deleting all records. Each call is a GET request to a URL obtained from UrlManager. The
 * Calls are returned without being run, so the caller executes them. One params object is shared
 * across requests.
 */
package com.ixneren.browse_history.api;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 说明：浏览历史Api--所有网络请求都放在此类
 */

public class BrowseHistoryApi implements BaseModel{

    /**
     * The fetch and delete-by-ids methods each clear urlParams before filling it, so values from
     * the previous request are not sent again.
     */
    RequestParams params = new RequestParams();

    //获取 浏览记录列表 数据
    public Call fetchBrowseHistory(int bookType, int pageNo, int pageSize){
        String browseHistory = UrlManager.getBrowseHistory();
        params.urlParams.clear();
        params.put("bookType", String.valueOf(bookType));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(browseHistory, params));
    }

    //删除部分 浏览记录
    public Call deleteBrowseHistory(String ids){
        String deleteBrowseHistory = UrlManager.deleteBrowseHistory();
        params.urlParams.clear();
        // ids is a comma-joined list such as the one from BhAdapter.getSelectedIds; String.valueOf
        // turns a null value into the text "null".
        params.put("ids", String.valueOf(ids));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(deleteBrowseHistory, params));
    }

    //删除所有 浏览记录
    public Call deleteAllBrowseHistory(){
        String deleteAllBrowseHistory = UrlManager.deleteAllBrowseHistory();
        // No query parameters are needed, so null is passed in place of the shared params.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(deleteAllBrowseHistory, null));
    }

}
