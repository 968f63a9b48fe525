/*
 * Creates the OkHttp calls for the chapter list and payment screen: the membership flag, a book's
 * chapter directory and its payed chapter list. Each call is returned without being run, for the
 * caller to enqueue.
 */
package com.ixneren.bookdetail.network;

import com.ixneren.bookdetail.contract.ChapterPayContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

public class ChapterListApi implements ChapterPayContract.Model {
    @Override
    public Call requestVipFlag() {
        // Same endpoint as BookDetailApi.requestBookOther, and sends no query parameters.
        String reqUrl = UrlManager.getVipFlag();
        Request request = RequestFactory.createGetRequest(reqUrl, null);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
    @Override
    public Call requestDirs(String bookid) {
        String reqUrl = UrlManager.getChapterList();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
    @Override
    public Call requestChapterPayed(String bookid) {
        // Has the same bookid GET shape as requestDirs and differs only in the endpoint.
        String reqUrl = UrlManager.getChapterPayedList();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
}
