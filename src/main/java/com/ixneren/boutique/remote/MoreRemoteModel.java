package com.ixneren.boutique.remote;

import com.ixneren.boutique.contract.MoreContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * Builds the single-board request for the "more" screen, sending the board id as the string
 * parameter "sid" to the more-info endpoint.
 */
public class MoreRemoteModel implements MoreContract.MoreModel {
    @Override
    public Call loadMoreBoard(int sid) {
        RequestParams params = new RequestParams();
        params.put("sid", sid + "");
        return HttpClient2.newCall(RequestFactory.buildRequest(UrlManager.getBoutiqueMoreInfo(), params));
    }
}
