/*
 * Builds calls for third-party account binding: one parameterless GET reads the current bind info,
 * and two POSTs bind an account using profile fields from the caller. The first POST goes to the
 * bindQQ URL and the second to the bindWX URL, and both send optType fixed at "2".
 */
package com.ixneren.mine.api;

import com.ixneren.mine.contract.BindContract;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;

import okhttp3.Call;

/**
 * 三方账号绑定请求包装类
 */

public class BindRequest implements BindContract.Model {

    @Override
    public Call requestBindInfo(){
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getBindInfo(),null));
    }
    /**
     * Arguments map onto form keys by position, not by name: sex is sent as gender, and Q1 and UV
     * as figureUrlQq1 and figureUrlQq2.
     */
    @Override
    public Call requestBindAccount(String openId, String nickname, String sex
            , String Q1, String UV){
        RequestParams params = new RequestParams();
        params.put("optType","2");
        params.put("openId",openId);
        params.put("nickName",nickname);
        params.put("gender",sex);
        params.put("figureUrlQq1",Q1);
        params.put("figureUrlQq2",UV);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.bindQQ(),params));
    }

    /**
     * The argument unioId goes out under unionId and headImage under headImageUrl; the other
     * fields keep their own names.
     */
    @Override
    public Call requestBindAccountDetail(String openId, String unioId, String nickName
            , String headImage, String sex, String country, String province, String city){
        RequestParams params = new RequestParams();
        params.put("optType","2");
        params.put("openId",openId);
        params.put("unionId",unioId);
        params.put("nickName",nickName);
        params.put("headImageUrl",headImage);
        params.put("sex",sex);
        params.put("country",country);
        params.put("province",province);
        params.put("city",city);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.bindWX(),params));
    }

}
