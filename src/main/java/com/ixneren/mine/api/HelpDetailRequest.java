/*
 * Builds the GET request for the help details of one type and returns it to the caller as an
 * OkHttp Call.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.HelpDetailContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class HelpDetailRequest implements HelpDetailContract.Model{

    @Override
    public Call requestHelpDetail(int typeId) {
        RequestParams params = new RequestParams();
        // Concatenating with an empty string turns the int into decimal text, so type 3 is sent as
        // "3".
        params.put("type",typeId + "");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getHelpDetailList(),params));
    }
}
