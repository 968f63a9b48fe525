/*
 * Builds the OkHttp calls behind the book detail screen: header info, reading and download data,
 * the membership flag, the account amount, a purchase and the volume list. Each method only
 * creates the Call, and BookDetailPresenter enqueues it and parses the JSON into the matching
 * class. In several methods the UrlManager getter has a different name from the method itself. The
 * endpoint actually hit is the getter called in the body.
 */
package com.ixneren.bookdetail.network;

import com.ixneren.bookdetail.entity.SubBatchInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.bookdetail.contract.BookDetailContract;
import com.ixneren.readerapi.network.UrlManager;
import com.google.gson.Gson;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BookDetailApi implements BookDetailContract.Model {

    @Override
    public Call requestBookHeader(String bookid) {
        String reqUrl = UrlManager.getHeaderBook();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * Sends the bookid to the getOtherBook endpoint. BookDetailPresenter.loadOtherBook parses the
     * reply as BaseBookOtherInfo.
     */
    @Override
    public Call requestVipFlag(String bookid) {
        String reqUrl = UrlManager.getOtherBook();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * count goes into the query as a decimal string, for example 6 becomes "6". The endpoint is
     * getReadOtherBook, and the presenter reads the reply as BaseBookReadInfo.
     */
    @Override
    public Call requestBookDownload(String bookId, int count) {
        String reqUrl = UrlManager.getReadOtherBook();
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        params.put("count", String.valueOf(count));
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * Takes no bookid and hits getVipFlag. loadVipFlag parses the reply as BaseVipFlagInfo.
     */
    @Override
    public Call requestBookOther() {
        String reqUrl = UrlManager.getVipFlag();
        Request request = RequestFactory.createGetRequest(reqUrl, null);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    @Override
    public Call requestAllAmount() {
        String reqUrl = UrlManager.getAllAmount();
        Request request = RequestFactory.createGetRequest(reqUrl, null);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * Hits getBookDownloadInfo with the bookid. loadBookDownload parses the reply as
     * BaseBookDownloadInfo.
     */
    @Override
    public Call requestBookRead(String bookid) {
        String reqUrl = UrlManager.getBookDownloadInfo();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * Shares the endpoint and form fields of BatchBuyApi.requestBatchBuy. It sends an empty
     * chapter list, never sets a rule id and fixes singleType at 1.
     */
    @Override
    public Call requestChapterPurchase(int payType, String bookId, int buyPrice, List<SubCashInfo> subCashInfoList) {
        // An empty list rather than null, so the chapter key is serialized as [] in the batch
        // JSON.
        List<SubChapterInfo> mBuyChapters = new ArrayList<>();
        // 封装批量购买参数
        SubBatchInfo subBatchInfo = new SubBatchInfo();
        subBatchInfo.setBookId(bookId);
        subBatchInfo.setChapter(mBuyChapters);
        subBatchInfo.setPayPrice(buyPrice);
        subBatchInfo.setCash(subCashInfoList);
        String batch = new Gson().toJson(subBatchInfo);
        String reqUrl = UrlManager.subBatchBug();
        RequestParams params = new RequestParams();
        params.put("batch", batch);
        params.put("payType", String.valueOf(payType));
        params.put("singleType", String.valueOf(1));
        Request request = RequestFactory.createPostRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * Same getChapterList endpoint and bookid parameter as ChapterListApi.requestDirs.
     */
    @Override
    public Call requestVolumes(String bookid){
        String reqUrl = UrlManager.getChapterList();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
}
