/*
 * Builds three GET calls around verification codes for a phone: getVerifyCode asks for a code for
 * a use type, checkVerifyCode checks a code for that use type, and bindNum binds the phone with a
 * code. Method names follow the pay contract, so go by the URL in each body.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.PayContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class VerifyCodeRequest implements PayContract.Model {

    @Override
    public Call requestPay(String phoneNumber, int codeUseType) {
        RequestParams params = new RequestParams();
        params.put("phone",phoneNumber);
        // codeUseType is turned into a string by prefixing "", so 2 goes out as codeUseType="2";
        // its allowed values are not checked here.
        params.put("codeUseType", "" + codeUseType);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVerifyCode(),params));
    }

    @Override
    public Call requestPayOrder(String phoneNumber, String verifyCode) {
        RequestParams params = new RequestParams();
        params.put("phone", phoneNumber);
        params.put("verifyCode",verifyCode);
        // Unlike the other two calls, no codeUseType is sent here.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.bindNum(),params));
    }

    @Override
    public Call requestPayWithChannel(String phoneNumber, int codeUseType, String verifyCode) {
        RequestParams params = new RequestParams();
        params.put("phone", phoneNumber);
        params.put("codeUseType", "" + codeUseType);
        params.put("verifyCode", verifyCode);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.checkVerifyCode(),params));
    }


}
