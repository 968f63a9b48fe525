/*
 * Builds a GET call for the recommendation list URL, passing null as the parameter set.
 * RecommendPresenter enqueues the returned call.
 */
package com.ixneren.bookshelf.remote;

import com.ixneren.bookshelf.contract.RecommendContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;
import okhttp3.Request;

public class RecommendApi implements RecommendContract.RecommendModel {

    @Override
    public Call buildRecommendCall() {
        Request request = RequestFactory.createGetRequest(UrlManager.getRecommendList(), null);
        return HttpClient2.newCall2(request);
    }
}
