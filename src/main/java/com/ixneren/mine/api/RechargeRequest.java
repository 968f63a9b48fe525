/*
 * Builds the calls for the recharge screen: a parameterless POST for the recharge list, and a GET
 * for the recharge info that reuses the all-amount URL also read by AmountRequest.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.PayRechargeListContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class RechargeRequest implements PayRechargeListContract.Model {


    @Override
    public Call requestPayRechargeList() {
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getPayRechargeList(), null));
    }

    @Override
    public Call requestRechargeInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAllAmount(), null));
    }

}
