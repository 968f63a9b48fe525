/*
 * Builds the GET calls behind the search home screen. The preset word and the rank list send no
 * parameters, while associative words send the keyword as keyWord. Each method creates and returns
 * a Call, and the presenter enqueues it.
 */
package com.ixneren.search.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.search.contract.SearchHomeContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class PresetWordApi implements SearchHomeContract.SearchHomeModel{

    @Override
    public Call requestPresetWord() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getPresetWord(), null));
    }

    @Override
    public Call requestAssociativeWords(String keyword) {
        RequestParams params = new RequestParams();
        // The parameter name keyWord matches the one SearchApi sends to the same associative-word
        // URL.
        params.put("keyWord", keyword);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAssociativeWord(), params));
    }

    @Override
    public Call requestRankBooks() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getRankList(), null));
    }
}
