/*
 * Builds GET calls for the latest wash info and the limit-free book info endpoints, each without
 * query parameters. The calls are returned for the presenter to enqueue and handle.
 */
package com.ixneren.limitfree.remote;

import com.ixneren.limitfree.contract.LimitFreeContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class LimitFreeRemoteModel implements LimitFreeContract.Model {
    @Override
    public Call fetchLastWash() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getLastWashInfo(), null));
    }

    @Override
    public Call fetchFreeBooks() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getLimitFreeBookInfo(), null));
    }
}
