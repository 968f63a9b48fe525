/*
 * Builds the GET calls for the search result screen: associative-word suggestions and paged book
 * search. Integer search parameters are converted with String.valueOf because RequestParams takes
 * strings. Each method returns the Call for SearchPresenter to enqueue.
 */
package com.ixneren.search.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.search.contract.SearchResultContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class SearchApi implements SearchResultContract.SearchResultModel{

    @Override
    public Call requestAssociativeWords(String keyword) {
        RequestParams params = new RequestParams();
        params.put("keyWord", keyword);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAssociativeWord(), params));
    }

    @Override
    public Call requestSearchBooks(int pageNo, int pageSize, int keyWordType, String keyWord) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("keyWordType", String.valueOf(keyWordType));
        params.put("keyWord", keyWord);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getSearch(), params));
    }

}
