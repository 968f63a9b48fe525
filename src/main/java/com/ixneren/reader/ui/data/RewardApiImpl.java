package com.ixneren.reader.ui.data;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.contract.RewardContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

/**
 * Supplies RewardPresenter's calls: each of the five methods builds a GET request for its own
 * UrlManager endpoint and wraps it with HttpClient2.newCall2, leaving execution to the presenter.
 */
public class RewardApiImpl implements RewardContract.RewardApi {
    @Override
    public Call fetchVipFlag() {
        // Null is passed in place of RequestParams because none of these endpoints takes an
        // argument from the caller; the same holds for the four methods below.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVipFlag(), null));
    }

    @Override
    public Call fetchVersionInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVersionInfo(), null));
    }

    @Override
    public Call fetchRegisterGift() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getSelRegisterGift(), null));
    }

    @Override
    public Call fetchCashRegisterGift() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.cashRegisterGift(), null));
    }

    @Override
    public Call fetchBindRewardInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBindRewardInfo(), null));
    }
}
