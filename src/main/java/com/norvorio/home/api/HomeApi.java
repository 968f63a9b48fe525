/*
 * Builds OkHttp calls for the two home-list requests, with URLs taken from UrlManager; each method
 * returns the Call itself, so running it and reading the response fall to the caller.
 */
package com.norvorio.home.api;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class HomeApi implements BaseModel {
    /**
     * 获取听书首页列表
     */
    public Call fetchHomeList() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceHomeList(), null));
    }

    /**
     * 获取听书首页换一换
     */
    public Call fetchItemChange(int keyId, int currentRandomkey) {
        RequestParams params = new RequestParams();
        // Both ints go out as decimal strings, so a keyId of 7 is sent as "7".
        params.put("keyId", String.valueOf(keyId));
        params.put("currentRandomkey", String.valueOf(currentRandomkey));
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getVoiceItemChangeData(), params));
    }
}
