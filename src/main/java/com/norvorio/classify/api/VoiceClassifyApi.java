/*
 * Builds GET calls for a category's child list and for a page of a category's books. Both methods
 * share one RequestParams and clear it before adding their own query values, so no parameter from
 * the earlier request carries over. Each method returns the Call from HttpClient2.newCall2.
 */
package com.norvorio.classify.api;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseModel;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class VoiceClassifyApi implements BaseModel {


    RequestParams client;


    public VoiceClassifyApi() {
        client = new RequestParams();
    }

    public Call loadClassifyList(int parentId) {
       client.params.clear();
       client.add("parentId",String.valueOf(parentId));

       return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceClassifyList(),client));
    }


    /**
     * Page number and size are sent as given, as decimal strings; this method does no range check.
     */
    public Call loadClassifyDetails(String typeId, int pageNo, int pageSize) {
        client.params.clear();
        client.add("categoryId",typeId);
        client.add("pageNo",String.valueOf(pageNo));
        client.add("pageSize",String.valueOf(pageSize));

        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceClassifyDetails(),client));
    }
}
