/*
 * Supplies the calls the mine home screen uses: six parameterless GETs and one GET with a type
 * parameter, each returned as a Call. The URL each method reads is set by the UrlManager call in
 * its body, so follow that when changing an endpoint.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.MineHomeContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class MineInfoRequest implements MineHomeContract.Model{
    /**
     * Reads the getVipFlag URL, the same one ProfileRequest.requestProfile uses.
     */
    @Override
    public Call requestAccountInfo() {
        return  HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVipFlag(), null));
    }

    /**
     * Same GET as AmountRequest.requestAllAmount and RechargeRequest.requestRechargeInfo.
     */
    @Override
    public Call requestAllAmount() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAllAmount(), null));
    }

    @Override
    public Call requestBadge() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getTaskBadge(), null));
    }

    /**
     * limitSize is sent as the type parameter of the getNotice URL, so 5 becomes type="5".
     */
    @Override
    public Call requestActMenus(int limitSize) {
        RequestParams params = new RequestParams();
        params.put("type",String.valueOf(limitSize));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getNotice(),params));
    }

    /**
     * Reads the initAccountInfo URL, as AccountInfoRequest.requestInitAccountInfo does.
     */
    @Override
    public Call requestNotice() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.initAccountInfo(), null));
    }

    /**
     * Reads the getBaseAccountInfo URL, as AccountInfoRequest.requestBaseAccountInfo does.
     */
    @Override
    public Call requestVipFlag() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBaseAccountInfo(), null));
    }

    /**
     * Reads the getActMenuInfo URL.
     */
    @Override
    public Call requestVouchers() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getActMenuInfo(), null));
    }
}
