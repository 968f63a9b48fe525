/*
 * Builds the POST call that changes a password, sending the old password, the new one and its
 * confirmation as form fields to the updPwd URL.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.VerifyCodeContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class UpdatePasswordRequest implements VerifyCodeContract.Model {

    @Override
    public Call requestVerifyCode(String oldPassword, String password, String confirmPassword) {
        RequestParams params = new RequestParams();
        // Unlike SetPasswordRequest, no phone or verification code is sent, only the three
        // password fields.
        params.put("oldPwd", oldPassword);
        params.put("newPwd", password);
        params.put("confirmPwd", confirmPassword);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.updPwd(), params));
    }
}
