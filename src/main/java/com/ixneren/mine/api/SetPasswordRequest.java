/*
 * Builds the POST call that sets a password for a phone number, sending the password, its
 * confirmation, the phone and the verification code as form fields.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ModifyPasswordContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class SetPasswordRequest implements ModifyPasswordContract.Model {

    @Override
    public Call requestModifyPassword(String password, String confirmPassword, String tel, String verifyCode) {
        RequestParams params = new RequestParams();
        // Both passwords are sent as given; whether they match is not checked here.
        params.put("confirmPwd", confirmPassword);
        params.put("pwd", password);
        params.put("phone", tel);
        params.put("verifyCode", verifyCode);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.setPwd(), params));
    }

}
