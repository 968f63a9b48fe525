/*
 * Obtains a signature from the /getUserIdSign endpoint, whose result is Base64 text decoding to
 * "sign|timestamp", and caches it in static fields shared by every caller. requestSign fetches
 * asynchronously and answers through a single callback, using needRefresh, which a CountDownTimer
 * sets again about ten minutes after the server timestamp's arrival. getSign fetches
 * synchronously, judging expiry from signTime against the current clock. The two paths share
 * signInfo and signTime, but only the async path updates needRefresh or the timer.
 */
package com.cysanor.common.voice;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.LogUtils;

import java.io.IOException;

public class SignManager {
    /**
     * 10 × 60 × 1000 = 600,000 ms, ten minutes.
     */
    private static long expireMillis = 10*60*1000;
    /**
     * Starts true so the first requestSign always fetches.
     */
    private static boolean needRefresh = true;
    public static String signInfo = "";
    private static CountDownTimer timer;
    /**
     * A single slot: each requestSign replaces it, so with overlapping requests only the latest
     * caller hears the async result.
     */
    private static SignCallback callback;
    private static long signTime = 0;

    public static void requestSign(SignCallback signCallback) {
        LogUtils.logDebug("CDN验证","开始---isLose=="+needRefresh);
        callback = signCallback;
        if (needRefresh) {
            fetchSignAsync();
        } else {
            if (callback != null) {
                // Answers synchronously with the cached sign when no refresh is needed.
                callback.onSignResult(signInfo);
            }

        }
    }

    public static String getSign(){
        if (isExpired()){
            // Runs a blocking HTTP call when expired, so callers must be on a thread that may
            // block on the network.
            fetchSignSync();
        }
        return signInfo;
    }

    public static void fetchSignSync(){
        try {
            RequestParams para = new RequestParams();
            para.put("source", String.valueOf(1));

            Gson gson = new Gson();
            String datas = HttpClient2.newCall(RequestFactory.buildRequest(
                    CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + "/getUserIdSign"), para))
                    .execute().body().string();
            SignNetBean data = gson.fromJson(datas, SignNetBean.class);
            String signWithTimestamp = data == null ? null : data.getResult();
            if (!TextUtils.isEmpty(signWithTimestamp)) {
                signWithTimestamp = new String(Base64.decode(signWithTimestamp.getBytes(), Base64.DEFAULT));
            }
            String sign = "";
            if (signWithTimestamp != null) {
                String[] data1 = signWithTimestamp.split("\\|");
                // Only a decoded value with exactly two parts is accepted; otherwise signInfo and
                // signTime keep their old values.
                if (data1.length == 2) {
                    sign = data1[0];
                    signInfo = sign;
                    signTime = Long.parseLong(data1[1]);
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    private static boolean isExpired(){
        long gapTime = System.currentTimeMillis() - signTime;
        // signTime 0 means nothing was fetched yet. The server timestamp is compared with
        // currentTimeMillis, so it is read as milliseconds: signTime 1,000,000 and now 1,600,000
        // give a gap of 600,000, which counts as expired.
        return signTime==0 || gapTime>=expireMillis;
    }


    public interface SignCallback {
        void onSignResult(String sign);
    }


    private static void fetchSignAsync() {
        RequestParams para = new RequestParams();
        para.put("source", String.valueOf(1));

        HttpClient2.newCall(RequestFactory.buildRequest(
                CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + "/getUserIdSign"), para))
                .enqueue(new JsonResponseCallback<SignNetBean>() {
            @Override
            protected void onSuccess(SignNetBean data) {
                handleSignResponse(data);
                if (callback != null) {
                    callback.onSignResult(signInfo);
                }
            }

            @Override
            protected void onError(String msg) {
                LogUtils.logDebug("CDN验证","请求失败---isLose=="+needRefresh);
                // The callback still receives the previous signInfo, which is "" if no fetch has
                // succeeded.
                needRefresh = true;
                if (callback != null) {
                    callback.onSignResult(signInfo);
                }
            }

            @Override
            protected Class<SignNetBean> getType() {
                return SignNetBean.class;
            }
        });
    }

    private static void handleSignResponse(SignNetBean data) {
        if (data == null) {
            LogUtils.logDebug("CDN验证","请求成功data==null---isLose=="+needRefresh);
            needRefresh = true;
        } else {
            String signWithTimestamp = data.getResult();
            if (!TextUtils.isEmpty(signWithTimestamp)) {
                signWithTimestamp = new String(Base64.decode(signWithTimestamp.getBytes(), Base64.DEFAULT));
            }
            String sign = "";
            if (signWithTimestamp != null) {
                String[] data1 = signWithTimestamp.split("\\|");
                sign = data1[0];
                signInfo = sign;
                final long startTime = Long.valueOf(data1[1]);
                final long endTime = startTime + expireMillis;
                signTime = startTime;
                LogUtils.logDebug("CDN验证","请求成功---isLose=="+needRefresh+",,startTime=="
                        +startTime+",,,endTime=="+endTime);
                // Cancels the timer from an earlier response so only one countdown can set
                // needRefresh.
                if (timer!=null) {
                    timer.cancel();
                    timer=null;
                }
                // 计时总长取 startTime + 有效期，剩余时间降到 startTime 以下即已过有效期
                timer = new CountDownTimer(endTime, 1000L) {
                    // Ticks every 1000 ms; with startTime 5,000 the total is 605,000, so after
                    // about 600,000 ms the remaining time reaches 5,000 and a refresh is flagged
                    // within a second.
                    public void onTick(long millisUntilFinished) {
                        LogUtils.logDebug("CDN验证",
                                "请求成功,时间没到---isLose=="+needRefresh+",,,,millisUntilFinished=="+millisUntilFinished);
                        if (millisUntilFinished <= startTime) {
                            LogUtils.logDebug("CDN验证",
                                    "请求成功,时间到---isLose=="+needRefresh+",,,,millisUntilFinished=="+millisUntilFinished);
                            needRefresh = true;
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                    public void onFinish() {
                        needRefresh = true;
                        timer.cancel();
                        timer = null;
                    }
                };
                timer.start();

                // Cleared only after a sign was decoded and the timer started, so a null response
                // leaves needRefresh true.
                needRefresh = false;
            }
        }
    }
}
