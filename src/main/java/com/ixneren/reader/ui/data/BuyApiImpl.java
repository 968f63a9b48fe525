/*
 * Each BuyApi method builds a GET request against its own UrlManager endpoint, with the book id
 * under the bookid parameter, and wraps it in an OkHttp Call through HttpClient2.newCall2. Nothing
 * is enqueued here; BuyPresenter enqueues each returned Call with its own callback.
 */
package com.ixneren.reader.ui.data;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.contract.BookBuyContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 购买相关
 */
public class BuyApiImpl implements BookBuyContract.BuyApi {

    @Override
    public Call fetchBookHeader(String bookId) {
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getHeaderBook(), params));
    }

    @Override
    public Call fetchBuyState(String bookId) {
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBuyState(), params));
    }

    @Override
    public Call setAutomaticSubscription(String bookId, int flag) {
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        // The int flag is sent as its decimal text, so a flag of 1 goes out as the value "1".
        params.put("flag", String.valueOf(flag));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subIsAutomatic(), params));
    }
}
