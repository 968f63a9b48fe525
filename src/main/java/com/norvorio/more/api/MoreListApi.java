/*
 * Builds an OkHttp Call for one page of the list endpoint and leaves running it to the caller. The
 * four int arguments are converted to strings and combined with the page-list URL from UrlManager.
 * Note that adId is sent as "type" and bangid as "keyId".
 */
package com.norvorio.more.api;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class MoreListApi implements BaseModel {

    public Call requestPage(int pageNo, int pageSize, int adId, int bangid) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(adId));
        params.put("keyId", String.valueOf(bangid));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        String url = RequestFactory.buildUrl(UrlManager.getVoiceMorePageList(), params);
        return HttpClient2.newCall(url);
    }
}
