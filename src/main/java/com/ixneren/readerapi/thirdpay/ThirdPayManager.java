/*
 * Drives WeChat Pay through the WeChat SDK and reports the outcome to one stored callback. pay
 * keeps the callback and, for type "APP", parses the order JSON into a PayReq, registers an IWXAPI
 * under the order's appid and sends the request. The WeChat reply is then passed in through
 * handleIntent, which does nothing until a payment has set both callback and wxApi. onPayResponse
 * maps the SDK error code to a ThirdPayCode. Each pay with order data replaces the callback, so
 * only the latest request hears results.
 */
package com.ixneren.readerapi.thirdpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他第三方支付请求控制
 */
public class ThirdPayManager {
    //微信通信接口
    private IWXAPI wxApi;
    /**
     * Shared by pay, payByWxParams and notifyResult; replaced by each pay call whose info is
     * non-empty.
     */
    private IThirdPayResult callback;
    /**
     * Taken from the last parsed order; createWxApi does nothing while it is empty.
     */
    private String appId;
    private ThirdPayManager(){

    }

    private static volatile ThirdPayManager instance;
    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ThirdPayManager getInstance(){

        if(instance == null){
            synchronized (ThirdPayManager.class){
                if(instance == null){
                    instance = new ThirdPayManager();
                }
            }
        }
        return  instance;
    }

    /**
     * Empty info is ignored and keeps the previous callback. type must be non-null, since a switch
     * on a null String throws NullPointerException; only "APP" starts a payment.
     */
    public  void pay(String info ,String type,IThirdPayResult callback){
        if(!TextUtils.isEmpty(info)){
            this.callback = callback;
            switch (type){
                //微信
                case "APP":
                    payByWxParams(info);
                    break;
            }
        }

    }

    /**
     *解析微信返回参数
     * @param data
     */
    private void payByWxParams(String data){
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
            if (null != obj) {
                PayReq req = new PayReq();
                // Missing keys become empty strings through optString; an empty appid leaves
                // createWxApi without an API to build.
                appId= obj.optString("appid");
                req.appId = appId;
                req.partnerId = obj.optString("partnerid");
                req.prepayId = obj.optString("prepayid");
                req.nonceStr = obj.optString("noncestr");
                req.timeStamp = obj.optString("timestamp");
                req.sign = obj.optString("sign");
                req.extData = obj.optString("exdata");
                req.packageValue = "Sign=WXPay";

                LogUtils.logDebug("ThirdPayManager",req.appId + "\n" +
                         "====partnerId====" + req.partnerId + "\n" +
                        "===prepayId===" + req.prepayId + "\n" +
                        "+===nonceStr=====" + req.nonceStr + "\n" +
                        "+===timeStamp====" + req.timeStamp + "\n" +
                        "+===sign===" + req.sign + "" + obj.optString("exdata"));
                createWxApi();
                // A missing WeChat app reports NOT_INSTALL; with no API, or with arguments that
                // checkArgs rejects, only a log line is written and the callback hears nothing.
                if((null!=wxApi) &&(!wxApi.isWXAppInstalled())){
                    LogUtils.logDebug("ThirdPayManager","wxapp noInstalled============1111");
                    notifyResult(IThirdPayResult.ThirdPayCode.NOT_INSTALL);

                }else if((null!=wxApi)&&(req.checkArgs())){
                    LogUtils.logDebug("ThirdPayManager","wx sendReq==========================");
                    wxApi.sendReq(req);
                    // onStarted only means the request was handed to WeChat; the outcome arrives
                    // later through onPayResponse.
                    if(callback!=null){
                        callback.onStarted();
                    }
                }else{
                    LogUtils.logDebug("ThirdPayManager", "订单信息有误！");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON reports PARAM_ERROR.
            notifyResult(IThirdPayResult.ThirdPayCode.PARAM_ERROR);
        }
    }


    public void handleIntent(Intent intent, IWXAPIEventHandler handler){
        if((callback!=null)&&(wxApi!=null)) {
            LogUtils.logDebug("ThirdPayManager","handleIntent: wx handleIntent>>>>>>>>>>>>>>>>>");
            wxApi.handleIntent(intent, handler);
        }else{
            LogUtils.logDebug("ThirdPayManager","handleIntent:wx handleIntent>>>>null>>>>>>>>>>>>>> ");
        }
    }


    //Wx
    public void createWxApi(){
        // Builds a new API on every call, registered under the current appId.
        if(!TextUtils.isEmpty(appId)) {
            LogUtils.logDebug("ThirdPayManager", "Wx createWxApi and registApp  appid======"+appId);
            wxApi = WXAPIFactory.createWXAPI(GlobalApp.getInstance().getApplicationContext(),appId, true);
            wxApi.registerApp(appId);
        }

    }

    //Wx
    public void onPayResponse(BaseResp baseResp, Activity activity){
        // Only pay responses are handled. Codes 0, -1, -2 and -3 map to OK, ERR_COMM, CANCEL and
        // FAIL, and any other code reports nothing. The activity is finished in every pay case, so
        // it must be non-null.
        if (baseResp != null
                && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.logDebug("ThirdPayManager","doPayRespond==========baseResp.code========="+baseResp.errCode);
            switch (baseResp.errCode){
                case 0:
                    //微信支付成功
                    notifyResult(IThirdPayResult.ThirdPayCode.OK);
                    break;
                case -1:
                    //微信错误
                    notifyResult(IThirdPayResult.ThirdPayCode.ERR_COMM);
                    break;
                case -2:
                    //微信支付取消
                    notifyResult(IThirdPayResult.ThirdPayCode.CANCEL);
                    break;
                case -3:
                    notifyResult(IThirdPayResult.ThirdPayCode.FAIL);
                    break;
            }
            activity.finish();
        }
    }


    private void notifyResult(IThirdPayResult.ThirdPayCode code) {
        // Results that arrive while no callback is set are dropped.
        if (callback == null)
            return;
        callback.onResult(code);
    }



    public void openWebview(String url) {
        // Uses its own API instance, separate from wxApi, and sends the page request only if
        // checkArgs accepts it.
        IWXAPI wxap = WXAPIFactory.createWXAPI(GlobalApp.getAppContext().getApplicationContext(), "", true);
        wxap.registerApp("");
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        if (req.checkArgs()) {
            wxap.sendReq(req);
        }
    }


    public static interface IThirdPayResult {
        void onStarted();

        enum ThirdPayCode {
            OK,
            NOT_INSTALL,
            PARAM_ERROR,
            CANCEL,
            DENIED,
            FAIL,
            ERR_COMM,

        }

        void onResult(ThirdPayCode code);
    }

}
