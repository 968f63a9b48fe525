/*
 * Builds each sign-in request as an OkHttp Call. Every method puts its arguments into a
 * RequestParams as strings, takes the endpoint from UrlManager, and makes a GET request through
 * RequestFactory. It then wraps that request with HttpClient2.newCall2. Nothing is sent here; the
 * returned Call runs only when the presenter enqueues it. Integer arguments go through
 * String.valueOf, so an orderId of 42 is sent as "42".
 */
package com.ixneren.signin.network;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.signin.contract.SignInContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class SignInApiImpl implements SignInContract.SignInApi {
    @Override
    public Call getSignInInfo() {
        // No query values for this endpoint, so null is passed where the other methods pass a
        // RequestParams.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getSignInInfo(), null));
    }

    @Override
    public Call signIn(String signDate) {
        // A new RequestParams is made on every call, so values from one request never leak into
        // the next.
        RequestParams params = new RequestParams();
        params.put("signDate", signDate);
        // Sign-in itself is a GET carrying signDate, built the same way as the read-only queries.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.signIn(),
                params));
    }

    @Override
    public Call signInPush(int signInPushType) {
        RequestParams params = new RequestParams();
        params.put("signInPushType", String.valueOf(signInPushType));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.signInPush(),
                params));
    }

    @Override
    public Call signInRepair(String signDate) {
        RequestParams params = new RequestParams();
        params.put("signDate", signDate);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.signInRepair(),
                params));
    }

    @Override
    public Call checkSignInRepair(String signDate) {
        RequestParams params = new RequestParams();
        params.put("signDate", signDate);
        // Sends the same signDate key as signInRepair, but to a different UrlManager endpoint.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.checkSignInRepair(),
                params));
    }

    @Override
    public Call getGiftInfo(String winPrizeDate) {
        RequestParams params = new RequestParams();
        params.put("winPrizeDate", winPrizeDate);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getGiftInfo(),
                params));
    }

    @Override
    public Call getGiftInfoReceive(int orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", String.valueOf(orderId));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getGiftInfoReceive(),
                params));
    }

    @Override
    public Call getContinuousReward(int type) {
        RequestParams params = new RequestParams();
        params.put("orderId", String.valueOf(type));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getContinuousReward(),
                params));
    }
}
