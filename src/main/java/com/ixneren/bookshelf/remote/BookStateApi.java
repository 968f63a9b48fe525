/*
 * Builds, without executing, a POST call that sends the given ids as the "ids" parameter to the
 * book-state URL. BookStateChecker then runs it synchronously.
 */
package com.ixneren.bookshelf.remote;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @describe 书籍最新状态 Repository
 */

public class BookStateApi {

    public Call buildCheckStateCall(String ids) {
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        Request request = RequestFactory.createPostRequest(UrlManager.checkBookState(), params);
        return HttpClient2.newCall2(request);
    }
}
