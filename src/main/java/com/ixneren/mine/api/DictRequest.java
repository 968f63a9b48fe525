/*
 * Builds the GET call that loads the dict list for the help contract's requestHelpList.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.HelpContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class DictRequest implements HelpContract.Model{


    @Override
    public Call requestHelpList() {
        RequestParams params=new RequestParams();
        // The id is a constant, so every call asks for the same list.
        params.put("id","0");
        return  HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getDictList(),params));
    }
}
