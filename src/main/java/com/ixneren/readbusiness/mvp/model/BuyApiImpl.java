/*
 * Builds the purchase requests of BuyApi: an amount query with no parameters, a batch chapter
 * purchase, a per-book state query and an auto-buy switch. Each gets its address from UrlManager,
 * builds the request through RequestFactory and returns the Call from HttpClient2.
 */
package com.ixneren.readbusiness.mvp.model;

import com.ixneren.bookdetail.entity.SubBatchInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.readbusiness.mvp.contract.BuyContract;
import com.ixneren.readerapi.network.UrlManager;
import com.google.gson.Gson;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class BuyApiImpl implements BuyContract.BuyApi {

    @Override
    public Call getAllAmount() {
        // No parameter set is built, and null is handed to buildGet as the parameters.
        RequestParams requestParams = null;
        Request request = RequestFactory.buildGet(UrlManager.getAllAmount(), requestParams);
        return HttpClient2.newCall2(request);
    }

    @Override
    public Call subBatch(int flag, int payWay, String uid, int payPrice, int chapterId, int price, List<SubCashInfo> cashInfos) {
        List<SubChapterInfo> chapterInfos = new ArrayList<>();
        SubChapterInfo chapterInfo = new SubChapterInfo();
        chapterInfo.setId(chapterId);
        chapterInfo.setPrice(price);
        chapterInfos.add(chapterInfo);
        SubBatchInfo batchInfo = new SubBatchInfo();
        batchInfo.setBookId(uid);
        batchInfo.setRuleId(0);
        batchInfo.setPayPrice(payPrice);
        batchInfo.setChapter(chapterInfos);
        batchInfo.setCash(cashInfos);
        Gson gson = new Gson();
        String json = gson.toJson(batchInfo);
        RequestParams requestParams = new RequestParams();
        requestParams.put("batch", json);
        requestParams.put("payType", String.valueOf(payWay));
        requestParams.put("singleType", String.valueOf(flag));
        Request request = RequestFactory.buildPost(UrlManager.subBatchBug(), requestParams);
        return HttpClient2.newCall2(request);
    }

    @Override
    public Call getBuyState(String bookid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bookid", bookid);
        Request request = RequestFactory.buildGet(UrlManager.getBuyState(), requestParams);
        return HttpClient2.newCall2(request);
    }

    @Override
    public Call setAutoBuy(String uid, int flag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("bookid", uid);
        requestParams.put("flag", String.valueOf(flag));
        Request request = RequestFactory.buildGet(UrlManager.subIsAutomatic(), requestParams);
        return HttpClient2.newCall2(request);
    }
}
