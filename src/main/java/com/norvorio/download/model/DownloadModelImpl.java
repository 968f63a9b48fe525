/*
 * Supplies the download contract's model with OkHttp calls for two GET requests: one fetching the
 * VIP flag with no parameters, and one checking a chapter's status for a given book and chapter.
 */
package com.norvorio.download.model;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.norvorio.download.contract.DownloadContract;

import okhttp3.Call;

public class DownloadModelImpl implements DownloadContract.Model {
    @Override
    public Call getVipFlag() {
        // No request parameters are supplied for this lookup, so null stands in for the params
        // object.
        return HttpClient2.newCall2(
                RequestFactory.createGetRequest(UrlManager.getVipFlag(), null));
    }

    @Override
    public Call checkChapterStatus(String bookId, String chapterId) {
        // Both IDs go out as request parameters named bookId and chapterId; neither is checked for
        // null or emptiness here.
        RequestParams params = new RequestParams();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        return HttpClient2.newCall2(
                RequestFactory.createGetRequest(UrlManager.checkChapterStatus(), params));
    }
}
