/*
 * Builds the network call that fetches the about information for a user, sending the login id as
 * the cnid query parameter of a GET request.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.AboutContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 关于请求包装类
 */

public class AboutRequest implements AboutContract.Model{

    @Override
    public Call requestAboutInfo(String loginId) {
        RequestParams params = new RequestParams();
        params.put("cnid",loginId);
        // Returns the Call from HttpClient2 rather than a parsed result, so reading the response
        // is left to the caller.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAboutInfo(),params));
    }

}
