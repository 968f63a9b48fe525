/*
 * Builds OkHttp GET calls for book search, voice search and keyword suggestions. Each method
 * empties the one shared parameter object, then fills it with its own query values. It passes
 * these to RequestFactory along with an endpoint from UrlManager and returns the Call from
 * HttpClient2. Because the parameters are shared, one request must be built before another method
 * clears them.
 */
package com.ixneren.new_search.request;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

public class SearchApi implements BaseModel {
    /**
     * This object is reused by all three methods, so it holds only the values of the most recent
     * request.
     */
    private RequestParams httpParams = new RequestParams();

    public Call searchBooks(int pageNo, int pageSize, int keyWordType, String keyWord) {
        httpParams.params.clear();
        // Numbers are sent as decimal strings, so pageNo 2 becomes "2".
        httpParams.put("pageNo", String.valueOf(pageNo));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("keyWordType", String.valueOf(keyWordType));
        httpParams.put("keyWord", keyWord);
        Request request = RequestFactory.createGetRequest(UrlManager.getSearch(), httpParams);
        return HttpClient2.newCall2(request);
    }

    /**
     * The query is the same as in searchBooks; only the endpoint differs.
     */
    public Call searchVoices(int pageNo, int pageSize, int keyWordType, String keyWord) {
        httpParams.params.clear();
        httpParams.put("pageNo", String.valueOf(pageNo));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("keyWordType", String.valueOf(keyWordType));
        httpParams.put("keyWord", keyWord);
        Request request = RequestFactory.createGetRequest(UrlManager.getSearchVoice(), httpParams);
        return HttpClient2.newCall2(request);
    }

    public Call fetchAssociativeWords(String keyword) {
        // Without this clear, values left from an earlier search, such as pageNo, would be sent
        // along with this lookup.
        httpParams.params.clear();
        httpParams.put("keyWord", keyword);
        Request request = RequestFactory.createGetRequest(UrlManager.getAssociativeWord(), httpParams);
        return HttpClient2.newCall2(request);
    }
}
