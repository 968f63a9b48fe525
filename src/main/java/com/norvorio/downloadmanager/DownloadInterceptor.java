/*
 * Rewrites each outgoing download request and wraps its response so that reading the body reports
 * progress. The query is parsed for bookId and chapterId and then cleared from the URL.
 * CommonParams.buildReadUrl builds the new URL from the bare URL, those ids and a sign fetched
 * from SignManager. The response body is handed to ProgressResponseBody with the listener and
 * DownloadInfo given at construction, and that body updates them as bytes arrive.
 */
package com.norvorio.downloadmanager;

import android.content.Context;

import com.cysanor.common.network.CommonParams;
import com.cysanor.common.voice.SignManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {
    private DownloadListener listener;
    private Context context;
    private DownloadInfo downloadInfo;

    public DownloadInterceptor(Context context, DownloadListener listener, DownloadInfo downloadInfo) {
        this.context = context;
        this.listener = listener;
        this.downloadInfo = downloadInfo;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        //拦截请求
        //拦截响应
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String scheme = httpUrl.scheme();
        String host = httpUrl.host();
        String path = httpUrl.encodedPath();

        String paramsString = httpUrl.encodedQuery();
        String sign = SignManager.getSign();

        String[] params = paramsString.split("&");

        String chapterId = "";
        String bookId = "";

        // Only bookId and chapterId are kept, and any other parameter is dropped; a repeated key
        // keeps its last value. For example, bookId=7&chapterId=3&x=1 gives "7" and "3", and a
        // missing key stays empty.
        for (String param : params) {
            String[] kV = param.split("=");
            switch (kV[0]) {
                case "bookId":
                    bookId = kV[1];
                    break;
                case "chapterId":
                    chapterId = kV[1];
                    break;
            }
        }

        String builderUrl = httpUrl.newBuilder().query(null).build().toString();// scheme://host:port/path

        // The ids are passed still percent-encoded, as they were taken from encodedQuery.
        builderUrl = CommonParams.buildReadUrl(builderUrl, bookId, chapterId, sign);


        Request newRequest = request.newBuilder().url(builderUrl).build();

        Response originalResponse = chain.proceed(newRequest);

        // Only the body is replaced; the status and headers of the server response are kept.
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(context, originalResponse.body(), listener, downloadInfo))
                .build();
    }
}
