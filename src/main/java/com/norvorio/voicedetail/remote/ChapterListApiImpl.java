/*
 * Builds the GET request for one page of a book's chapter list, with bookId, pageNo and pageSize
 * as string parameters, and returns the Call for the caller to enqueue.
 */
package com.norvorio.voicedetail.remote;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.norvorio.voicedetail.contract.ChapterListContract;

import okhttp3.Call;

public class ChapterListApiImpl implements ChapterListContract.ChapterListApi {
    @Override
    public Call getChapterPage(String bookId, int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        // Numbers become decimal strings, e.g. page 2 with size 20 is sent as "2" and "20".
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceChapterList(), params));
    }
}
