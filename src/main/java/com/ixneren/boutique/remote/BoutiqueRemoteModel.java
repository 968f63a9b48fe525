/*
 * Builds okhttp Calls for the boutique data, home and board-by-count requests. Each call creates a
 * request from a UrlManager endpoint and string parameters, and leaves starting the call to the
 * caller.
 */
package com.ixneren.boutique.remote;

import com.ixneren.boutique.contract.BoutiqueDataContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * MVP模式中的Model
 */

public class BoutiqueRemoteModel implements BoutiqueDataContract.BoutiqueDataModel {

    @Override
    public Call loadBoardData(int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        // Numbers are sent as strings, for example pageNo 2 becomes "2".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        return HttpClient2.newCall(RequestFactory.buildRequest(UrlManager.getBoutiqueDataInfo(), params));
    }

    @Override
    public Call loadHome() {
        // The home request sends no parameters.
        return HttpClient2.newCall(RequestFactory.buildRequest(UrlManager.getBoutiqueGotoHome(), null));
    }

    @Override
    public Call loadBoardByCount(int sid, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("sid", sid + "");
        // The pageSize argument is sent as "count"; for example sid 12 and pageSize 10 give
        // sid="12" and count="10".
        params.put("count", pageSize + "");
        return HttpClient2.newCall(RequestFactory.buildRequest(UrlManager.getBoutiqueByHYHInfo(), params));
    }
}
