/*
 * Builds a GET request to the free-book list URL, with the page number and page size as string
 * parameters, and returns it unexecuted as a Call so the caller decides when to enqueue it.
 */
package com.ixneren.free.model;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.free.contract.FreeBookContract;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class FreeBookModelImpl implements FreeBookContract.FreeBookModel {
    @Override
    public Call requestFreeBooks(int pageNo, int pageSize) {
        RequestParams params= new RequestParams();
        params.put("pageNo",String.valueOf(pageNo));
        params.put("pageSize",String.valueOf(pageSize));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getFreeBookList(),params));
    }
}
