/*
 * Builds the subscription and payment requests. The lookups and the auto-subscribe toggle are GET
 * requests with query parameters. Both payments serialize a SubBatchInfo to JSON with Gson and
 * POST it as a single payJson parameter. Each method only builds and returns a Call, which the
 * presenter enqueues.
 */
package com.norvorio.voicedetail.remote;

import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.readerapi.network.UrlManager;
import com.google.gson.Gson;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.norvorio.batchdownload.entity.SubBatchInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.voicedetail.contract.SubscribeContract;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SubscribeApiImpl implements SubscribeContract.SubscribeApi{
    @Override
    public Call getAllAmount() {
        // Passes null instead of a parameter set; this request carries no book id.
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getAllAmount(), null));
    }

    @Override
    public Call getBuyState(String bookId) {
        RequestParams params = new RequestParams();
        // The key here is bookid in lower case, as in setAutomaticSub; changing its spelling
        // changes the parameter the server receives.
        params.put("bookid",bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBuyState(), params));
    }

    @Override
    public Call setAutomaticSub(String bookId, int flag) {
        RequestParams params = new RequestParams();
        params.put("bookid",bookId);
        params.put("flag", String.valueOf(flag));
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.subIsAutomatic(), params));
    }

    @Override
    public Call paySingleChapter(String bookId, int payPrice, ChapterInfo chapter, List<SubCashInfo> cash) {
        List<SubChapterInfo> chapters = new ArrayList<>();
        chapters.add(new SubChapterInfo(chapter.getId(), chapter.getTitle(), chapter.getPrice()));
        SubBatchInfo batchInfo = new SubBatchInfo();
        batchInfo.setBookId(bookId);
        // The rule id is set to 0 in both payment requests.
        batchInfo.setRuleId(0);
        batchInfo.setPayPrice(payPrice);
        batchInfo.setChapter(chapters);
        batchInfo.setCash(cash);
        // The whole batch goes out as one JSON string, with a chapter list holding exactly one
        // entry.
        String payJson = new Gson().toJson(batchInfo);
        RequestParams params = new RequestParams();
        params.put("payJson", payJson);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.toPaySingle(), params));
    }

    @Override
    public Call payBook(String bookId, int payPrice, List<SubCashInfo> cash) {
        // Whole-book payment sends an empty chapter list rather than null, with the same rule id,
        // price and cash fields as the single-chapter request.
        List<SubChapterInfo> chapters = new ArrayList<>();
        SubBatchInfo batchInfo = new SubBatchInfo();
        batchInfo.setBookId(bookId);
        batchInfo.setRuleId(0);
        batchInfo.setPayPrice(payPrice);
        batchInfo.setChapter(chapters);
        batchInfo.setCash(cash);
        String payJson = new Gson().toJson(batchInfo);
        RequestParams params = new RequestParams();
        params.put("payJson", payJson);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.toPayBook(), params));
    }
}
