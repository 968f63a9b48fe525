/*
 * Builds the GET call that asks the validTel endpoint about one phone number, passed as the phone
 * query parameter, and returns the Call for the caller.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.VerifyContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 电话号码验证请求的包装类
 */

public class PhoneValidateRequest implements VerifyContract.Model{

    @Override
    public Call requestVerify(String phone) {
        RequestParams params = new RequestParams();
        // The number is sent as given, with no trimming or format check.
        params.put("phone",phone);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.validTel(),params));
    }
}
