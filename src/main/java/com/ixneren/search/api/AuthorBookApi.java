/*
 * Builds the request for an author's book list: the keyword goes into the anchorName parameter of
 * a GET to the author-book URL, and the resulting Call is returned for the presenter to enqueue.
 */
package com.ixneren.search.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.search.contract.AuthorBookContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class AuthorBookApi implements AuthorBookContract.AuthorBookModel{

    @Override
    public Call requestAuthorBooks(String keyword) {
        RequestParams params = new RequestParams();
        params.put("anchorName", keyword);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAuthorBookList(), params));
    }

}
