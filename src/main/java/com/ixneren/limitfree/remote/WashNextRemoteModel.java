/*
 * Builds GET calls for the next-wash and book-subscription endpoints, putting int arguments into
 * RequestParams as decimal strings. The presenter enqueues the returned calls.
 */
package com.ixneren.limitfree.remote;

import com.ixneren.limitfree.contract.WashNextContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class WashNextRemoteModel implements WashNextContract.Model {
    @Override
    public Call fetchNextWash(int lastPeriod) {
        RequestParams params = new RequestParams();
        // The int is sent as its decimal text, so 12 becomes "12".
        params.put("lastPeriod", String.valueOf(lastPeriod));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getNextWashInfo(), params));
    }

    @Override
    public Call subscribeWashBook(String bookId, int period) {
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        params.put("period", String.valueOf(period));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subWashBook(), params));
    }
}
