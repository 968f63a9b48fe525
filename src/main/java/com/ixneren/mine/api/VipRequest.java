/*
 * Supplies the VIP screen with GET calls for the package list, the amount totals and a purchase,
 * each returned as an OkHttp Call. loadAccountInfo sends no request and hands back what the
 * GlobalApp instance returns.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.VipContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class VipRequest implements VipContract.Model {
    @Override
    public Call requestVipPackages(String bookId) {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVipPackagelist(), null));
    }

    @Override
    public AccountInfo loadAccountInfo() {
        return GlobalApp.getInstance().getAccountInfo();
    }

    @Override
    public Call requestVipInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAllAmount(),null));
    }

    @Override
    public Call requestVipPurchase(String vipId, String bookId, String chapterId) {
        // The three ids are sent as parameters of a GET request under the keys vipId, bookId and
        // chapterId.
        RequestParams params = new RequestParams();
        params.put("vipId", vipId);
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.toPayVip(), params));
    }
}
