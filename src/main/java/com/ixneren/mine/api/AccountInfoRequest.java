/*
 * Creates parameterless GET calls for two account endpoints, one for the base account info and one
 * for the init account info, and returns each Call to the caller for running and parsing.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.AccountInfoContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class AccountInfoRequest implements AccountInfoContract.Model {
    @Override
    public Call requestBaseAccountInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBaseAccountInfo(), null));
    }

    @Override
    public Call requestInitAccountInfo() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.initAccountInfo(), null));
    }
}
