/*
 * Builds the HTTP calls behind BatchDownloadApi. Each method forms a URL from a root address plus
 * a path and passes it through CommonParams.appendAllParams. It then has RequestFactory build a
 * GET or POST request and HttpClient2 turn that request into a Call. The amount and VIP flag
 * requests use the zwsc root URL, while the audio and payment requests use mNorvoRioUrl. Only the
 * purchase is a POST, and it sends its whole order as one JSON string.
 */
package com.norvorio.batchdownload.mvp.model;

import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.google.gson.Gson;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.norvorio.batchdownload.entity.SubBatchInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadApi;

import java.util.List;

import okhttp3.Call;

public class BatchDownloadModel implements BatchDownloadApi {

    @Override
    public Call getAllAmount() {
        // The full path is joined first and only then passed through appendAllParams, so the
        // common parameters are added to the final URL; the empty RequestParams means this request
        // sends no parameters of its own.
        String url = CommonParams.appendAllParams(CommUrlManager.getZwscRootUrl() + "/account/getAllAmount");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(url, new RequestParams()));
    }

    @Override
    public Call getVipFlag() {
        String url = CommonParams.appendAllParams(CommUrlManager.getZwscRootUrl() + "/user/getVipFlag");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(url, new RequestParams()));
    }

    @Override
    public Call getVoiceBatch(String bookId) {
        // Audio endpoints start from mNorvoRioUrl, a static field read at each call, so a new
        // value there applies to every later call.
        String url = CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + "/audio/chapterListAll");
        RequestParams params = new RequestParams();
        // The book id is the only request-specific parameter, sent under the name bookId.
        params.put("bookId", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(url, params));
    }

    @Override
    public Call getDiscount() {
        String url = CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + "/audio/getDiscount");
        return HttpClient2.newCall2(RequestFactory.createGetRequest(url, new RequestParams()));
    }

    @Override
    public Call requestBuyChapters(String bookId, int discountId, int payPrice, List<SubChapterInfo> chapters, List<SubCashInfo> cash) {
        String url = CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + "/chapter/toPayBatch");
        SubBatchInfo payInfo = new SubBatchInfo();
        payInfo.setBookId(bookId);
        // discountId is stored as ruleId, so the JSON carries the chosen discount under that name.
        payInfo.setRuleId(discountId);
        payInfo.setPayPrice(payPrice);
        payInfo.setChapter(chapters);
        payInfo.setCash(cash);
        RequestParams params = new RequestParams();
        // Gson serializes the whole order into one payJson form parameter; by default Gson omits
        // null fields, so a field left null is missing from the JSON rather than sent as null.
        params.put("payJson", new Gson().toJson(payInfo));
        return HttpClient2.newCall2(RequestFactory.createPostRequest(url, params));
    }
}
