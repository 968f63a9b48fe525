/*
 * Builds the parameterless GET call for the vouchers list and returns the Call, leaving the
 * response handling to the caller.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.VouchersContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class VouchersRequest implements VouchersContract.Model {

    @Override
    public Call requestVouchers() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVouchersList(), null));
    }

}
