/*
 * Hands out OkHttp calls from one shared client, built once in the static block with 60-second
 * connect, write and read timeouts and redirect following. All newCall overloads route to that
 * client.
 */
package com.cysanor.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient2 {

    private static OkHttpClient client;

    public static Call newCall2(Request request) {
        return client.newCall(request);
    }

    public static Call newCall(Request request) {
        return newCall2(request);
    }

    /**
     * Builds a plain GET for the url. An invalid url makes Request.Builder throw
     * IllegalArgumentException.
     */
    public static Call newCall(String url) {
        return newCall2(new Request.Builder().url(url).get().build());
    }

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.followRedirects(true);
        client = builder.build();
    }
    /**
     * Builds a new client for each call, applying the timeout in seconds to connect, write and
     * read, so it does not reuse the shared client's connection pool.
     */
    public static Call newCallWithTimeout(Request request, int timeout) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .followRedirects(true)
                .build();
        return client.newCall(request);
    }
}
