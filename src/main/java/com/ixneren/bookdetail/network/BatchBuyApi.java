/*
 * Builds, without running them, the OkHttp calls for the batch-purchase screen: the account
 * amount, a book's batch rules, its batch chapter groups, and the purchase submission. Each method
 * gets an endpoint from UrlManager and, where needed, adds a bookid or a purchase form. It then
 * wraps the request through HttpClient2. Enqueueing and JSON parsing are left to the caller,
 * BatchBuyPresenter.
 */
package com.ixneren.bookdetail.network;

import com.ixneren.bookdetail.entity.SubBatchInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.bookdetail.contract.BatchBuyContract;
import com.ixneren.readerapi.network.UrlManager;
import com.google.gson.Gson;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BatchBuyApi implements BatchBuyContract.Model {
    @Override
    public Call requestAllAmount() {
        // Passes null params, so this GET carries no bookid or any other query field.
        String reqUrl = UrlManager.getAllAmount();
        Request request = RequestFactory.createGetRequest(reqUrl, null);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    @Override
    public Call requestBatchRules(String bookid) {
        String reqUrl = UrlManager.getBatchRule();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    @Override
    public Call requestBatchGroups(String bookid) {
        String reqUrl = UrlManager.getBatchChapter();
        RequestParams params = new RequestParams();
        params.put("bookid", bookid);
        Request request = RequestFactory.createGetRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }

    /**
     * The book id, rule id, price and the chapter and cash lists travel as one JSON string in the
     * "batch" form field. payType and singleType are sent beside it as separate string fields of
     * the POST.
     */
    @Override
    public Call requestBatchBuy(int singleType, int payType, String bookid, int ruleid, int payPrice, List<SubChapterInfo> mBuyChapters, List<SubCashInfo> mBuyCashes) {
        // 封装批量购买参数
        SubBatchInfo subBatchInfo = new SubBatchInfo();
        subBatchInfo.setBookId(bookid);
        subBatchInfo.setRuleId(ruleid);
        subBatchInfo.setPayPrice(payPrice);
        subBatchInfo.setChapter(mBuyChapters);
        subBatchInfo.setCash(mBuyCashes);

        // With a default Gson, null fields are left out of the output, so a null chapter or cash
        // list drops that key from the batch JSON.
        String batch = new Gson().toJson(subBatchInfo);

        // The same subBatchBug endpoint and form layout are used by
        // BookDetailApi.requestChapterPurchase.
        String reqUrl = UrlManager.subBatchBug();
        RequestParams params = new RequestParams();
        params.put("batch", batch);
        params.put("payType", String.valueOf(payType));
        params.put("singleType", String.valueOf(singleType));
        Request request = RequestFactory.createPostRequest(reqUrl, params);
        Call call = HttpClient2.newCall2(request);
        return call;
    }
}
