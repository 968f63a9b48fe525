/*
 * Creates the parameterless GET call for the all-amount endpoint and returns the resulting Call,
 * leaving the response handling to the caller.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.AllAmountContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class AmountRequest implements AllAmountContract.Model {

    @Override
    public Call requestAllAmount() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAllAmount(), null));
    }
}
