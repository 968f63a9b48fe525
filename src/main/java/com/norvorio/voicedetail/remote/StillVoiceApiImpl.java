/*
 * Builds the GET request for a book's still-voice list filtered by category, with both values as
 * string parameters, and returns the Call for the presenter to enqueue.
 */
package com.norvorio.voicedetail.remote;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.norvorio.voicedetail.contract.StillVoiceContract;

import okhttp3.Call;

public class StillVoiceApiImpl implements StillVoiceContract.StillVoiceApi {
    @Override
    public Call getStillVoiceList(String bookId, int categoryId) {
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        params.put("categoryId", String.valueOf(categoryId));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getStillVoiceList(), params));
    }
}
