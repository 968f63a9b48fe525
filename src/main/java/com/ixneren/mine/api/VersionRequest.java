/*
 * Builds the parameterless GET call for the version info and returns the Call, leaving the
 * response handling to the caller.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.VersionContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;

import okhttp3.Call;

public class VersionRequest implements VersionContract.Model {

    @Override
    public Call requestVersion() {
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getVersionInfo(), null));
    }
}
