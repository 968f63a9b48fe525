/*
 * Builds the two GET requests of BookApi against addresses from UrlManager and returns the Call
 * that HttpClient2 makes for each. Both send the book id string under the key bookid.
 */
package com.ixneren.readbusiness.mvp.model;

import com.ixneren.readbusiness.mvp.contract.BookContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

public class BookApiImpl implements BookContract.BookApi {

    @Override
    public Call getHeaderBook(String bookids) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bookid", bookids);
        Request request = RequestFactory.buildGet(UrlManager.getHeaderBook(), requestParams);
        return HttpClient2.newCall2(request);
    }

    @Override
    public Call getReadOtherBook(String bookids, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bookid", bookids);
        // count travels as a decimal string, so 15 is sent as "15".
        requestParams.put("count", String.valueOf(count));
        Request request = RequestFactory.buildGet(UrlManager.getReadOtherBook(), requestParams);
        return HttpClient2.newCall2(request);
    }
}
