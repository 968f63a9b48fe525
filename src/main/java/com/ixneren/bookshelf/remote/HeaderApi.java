/*
 * Model for the header contract. It builds a GET call to the header URL whose "bookid" parameter
 * carries the id passed in, and HeaderPresenter enqueues the returned call.
 */
package com.ixneren.bookshelf.remote;

import com.ixneren.bookshelf.contract.HeaderContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

public class HeaderApi implements HeaderContract.HeaderModel {

    @Override
    public Call buildHeaderCall(String headerId) {
        RequestParams params = new RequestParams();
        params.put("bookid", headerId);
        Request request = RequestFactory.createGetRequest(UrlManager.getHeaderBook(), params);
        return  HttpClient2.newCall2(request);
    }
}
