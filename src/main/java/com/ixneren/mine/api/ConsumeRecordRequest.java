/*
 * Builds a paged GET call for the consume record list, turning the page number and page size into
 * query strings.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ConsumeRecordContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class ConsumeRecordRequest implements ConsumeRecordContract.Model {


    @Override
    public Call requestConsumeRecords(int currentPage, int pageSize) {
        RequestParams params = new RequestParams();
        // Ints become strings by concatenation: page 2 with size 20 goes out as pageNo=2,
        // pageSize=20, with no range check.
        params.put("pageNo", currentPage + "");
        params.put("pageSize", pageSize + "");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getConsumeRecordList(), params));
    }

}
