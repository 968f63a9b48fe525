/*
 * Creates GET calls for two URLs: the SK list with no query values, and the voice classify list
 * narrowed to one parent id.
 */
package com.ixneren.booklibrary.model;

import com.ixneren.booklibrary.contract.SkListContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class SkListModel implements SkListContract.Model {
    @Override
    public Call fetchSkList() {
        // Null is passed as the parameter set because this request carries no query values.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getSKList(), null));
    }

    @Override
    public Call fetchVoiceClassifyList(int parentId) {
        RequestParams params = new RequestParams();
        // The int id is turned into a string, matching the string values put into RequestParams
        // throughout these models.
        params.put("parentId", String.valueOf(parentId));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVoiceClassifyList(), params));
    }
}
