/*
 * Sends page number, page size and member as POST parameters to the ranking-list URL and returns
 * the Call that HttpClient2.newCall2 creates for that request.
 */
package com.ixneren.booklibrary.model;

import com.ixneren.booklibrary.contract.RankingContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class RankingModel implements RankingContract.Model {
    @Override
    public Call fetchRanking(String pageNo, String pageSize, String member) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // All three values are passed through as the caller's strings, and this method applies no
        // defaults or validation.
        params.put("member", member);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getRankingList(), params));
    }
}
