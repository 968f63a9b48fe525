/*
 * Creates an unexecuted GET call for the voucher list endpoint with no query parameters. The
 * caller enqueues it and parses the response.
 */
package com.ixneren.bookdetail.network;

import com.ixneren.bookdetail.contract.VouchersContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;
import okhttp3.Request;

public class VouchersApi implements VouchersContract.Model {
    @Override
    public Call requestVouchers() {
        String reqUrl = UrlManager.getVouchersList();
        Request request = RequestFactory.createGetRequest(reqUrl, null);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
}
