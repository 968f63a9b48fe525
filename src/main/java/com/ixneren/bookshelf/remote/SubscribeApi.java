/*
 * Builds a POST call with null parameters to the URL from UrlManager.addBookTaskWelfare.
 * SubscribePresenter enqueues it and checks only the returned retCode.
 */
package com.ixneren.bookshelf.remote;

import com.ixneren.bookshelf.contract.SubscribeContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;
import okhttp3.Request;

public class SubscribeApi implements SubscribeContract.SubscribeModel {

    @Override
    public Call buildSubscribeCall() {
        Request request = RequestFactory.createPostRequest(UrlManager.addBookTaskWelfare(), null);
        return HttpClient2.newCall2(request);
    }
}
