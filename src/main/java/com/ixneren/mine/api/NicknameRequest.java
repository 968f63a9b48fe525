/*
 * Builds the POST call that updates the nickname, sending the given text as the nickName form
 * field.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.TextContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class NicknameRequest implements TextContract.Model {

    @Override
    public Call requestText(String text) {
        RequestParams params = new RequestParams();
        // No length or content check is done here, so the text goes out exactly as given.
        params.put("nickName", text);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.updNickname(), params));
    }

}
