/*
 * Builds the GET requests behind the voice detail screen: the book detail, the buy state and the
 * auto-subscribe flag. Each method fills a RequestParams and returns the Call for the presenter to
 * enqueue.
 */
package com.norvorio.voicedetail.remote;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.norvorio.voicedetail.contract.VoiceDetailContract;

import okhttp3.Call;

public class VoiceDetailApiImpl implements VoiceDetailContract.VoiceDetailApi {
    @Override
    public Call getVoiceDetail(String bookId) {
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceDetailInfo(), params));
    }

    @Override
    public Call getBuyState(String bookId) {
        RequestParams params = new RequestParams();
        // The detail request uses bookId, but the buy state and flag requests use lowercase
        // bookid; each key is sent exactly as spelled.
        params.put("bookid",bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBuyState(), params));
    }

    @Override
    public Call setAutomaticSub(String bookId, int flag) {
        RequestParams params = new RequestParams();
        params.put("bookid",bookId);
        // The int flag is sent as its decimal string, e.g. 1 becomes "1".
        params.put("flag", String.valueOf(flag));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subIsAutomatic(), params));
    }
}
