/*
 * Builds the two WeChat Pay HTTP requests. Each method puts its arguments into request parameters
 * as strings, creates a POST request to a UrlManager endpoint, and returns the Call for the
 * presenter to enqueue.
 */
package com.ixneren.pay.network;

import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;
import okhttp3.Request;

public class WXPayApi {
    /**
     * 创建订单
     *
     * @param amount  支付金额
     * @param bookId  图书id
     * @param payType 支付类型
     * @param paySource 支付来源
     */
    public Call createOrder(double amount, String bookId, int payType, int paySource) {
        // Numbers are converted with String.valueOf, so the amount is sent as Java double text: 6
        // becomes "6.0" and 0.1 becomes "0.1".
        RequestParams requestParams = new RequestParams();
        requestParams.put("amount", String.valueOf(amount));
        requestParams.put("bookId", bookId);
        requestParams.put("payType", String.valueOf(payType));
        requestParams.put("paySource", String.valueOf(paySource));
        Request request = RequestFactory.createPostRequest(UrlManager.wxPayInfo(), requestParams);
        return HttpClient2.newCall2(request);
    }

    /**
     * 验证订单信息
     *
     * @param outTradeNo 订单号
     */
    public Call verifyOrder(String outTradeNo) {
        // Only the order number is sent; WXPayImpl.payOrder supplies it through the presenter on
        // each poll round.
        RequestParams requestParams = new RequestParams();
        requestParams.put("outTradeNo", outTradeNo);
        Request request = RequestFactory.createPostRequest(UrlManager.wxPayVerifyInfo(), requestParams);
        return HttpClient2.newCall2(request);
    }
}
