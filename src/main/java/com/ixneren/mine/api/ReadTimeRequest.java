/*
 * Builds the GET call that reports a reading session, sending the start and end times as given and
 * readMark under another key.
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.ReportContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

public class ReadTimeRequest implements ReportContract.Model {

    @Override
    public Call submitReport(String startTime, String endTime, String readTime, String readMark) {
        RequestParams params = new RequestParams();
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        //todayReadMinute 固定传空，readTime 不上报
        params.put("todayReadMinute","");
        // readMark goes out under the chapterNum key, so the value the caller passes as a mark is
        // what fills that field.
        params.put("chapterNum",readMark);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subReadTime(), params));

    }
}
