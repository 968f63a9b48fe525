/*
 * Builds the single GET request for a book's header, with the id under the bookid parameter,
 * against the same UrlManager endpoint that BuyApiImpl.fetchBookHeader uses, and returns it as an
 * OkHttp Call for BookHeaderPresenter to enqueue.
 */
package com.ixneren.reader.ui.data;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.contract.BookHeaderContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 书籍头部信息
 */
public class HeaderApiImpl implements BookHeaderContract.HeaderApi {

    @Override
    public Call fetchBookHeader(String bookId) {
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getHeaderBook(), params));
    }
}
