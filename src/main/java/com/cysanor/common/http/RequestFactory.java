/*
 * Turns a url and optional RequestParams into OkHttp requests: a form POST, a GET with the
 * parameters appended to the query, or a multipart POST with text fields and file parts. build,
 * buildRequest, buildGet and buildUrl all go through the GET path, while buildPost goes through
 * the form POST.
 */
package com.cysanor.common.http;

import com.cysanor.common.utils.LogUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestFactory {

    public static Request createPostRequest(String strUrl, RequestParams params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            // Each urlParams entry becomes a form field. A null params gives an empty form body.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = formBuilder.build();
        LogUtils.logDebugTag("wj", " createPostRequest strUrl = " + strUrl);
        return new Request.Builder().url(strUrl).post(body).build();
    }

    public static Request createGetRequest(String strUrl, RequestParams params) {
        StringBuilder urlBuilder = null;
        // Appends "&" when the url already has a query; otherwise it starts one with "?".
        if (strUrl.contains("?")) {
            urlBuilder = new StringBuilder(strUrl).append("&");
        } else {
            urlBuilder = new StringBuilder(strUrl).append("?");
        }


        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // Keys and values are appended as given, with no percent-encoding here, and each
                // pair is followed by "&".
                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Drops the final character. That is the trailing "&" after the last pair, or the lone
        // separator when there are no pairs. For example, "a?x=1" with {y:2} becomes "a?x=1&y=2&",
        // then "a?x=1&y=2".
        String url = urlBuilder.substring(0, urlBuilder.length() - 1);
        LogUtils.logDebugTag("wj", " createGetRequest strUrl = " + url);
        return new Request.Builder().url(url).get().build();
    }

    public static Request createMultipartRequest(String strUrl, RequestParams params) {
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            // A File value becomes one part, and a List value becomes one part per file under the
            // same key. All parts are typed image/png, and any other value type is skipped.
            for (Map.Entry<String, Object> entry : params.fileParams.entrySet()) {
                if (entry.getValue() instanceof File) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), (File) entry.getValue());
                    multiBuilder.addFormDataPart(entry.getKey(), ((File) entry.getValue()).getName(), requestBody);
                } else if (entry.getValue() instanceof List) {
                    // Every list element must be a File; any other element type fails in the loop
                    // with ClassCastException.
                    List<File> files = (List<File>) entry.getValue();
                    for (File file : files) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                        multiBuilder.addFormDataPart(entry.getKey(), file.getName(), requestBody);
                    }
                }
            }
        }
        return new Request.Builder().url(strUrl).post(multiBuilder.build()).build();
    }

    private static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    public static Request buildRequest(String strUrl, RequestParams params) {
        return createGetRequest(strUrl, params);
    }

    public static Request build(String strUrl, RequestParams params) {
        return createGetRequest(strUrl, params);
    }

    public static Request buildGet(String strUrl, RequestParams params) {
        return createGetRequest(strUrl, params);
    }

    public static Request buildPost(String strUrl, RequestParams params) {
        return createPostRequest(strUrl, params);
    }

    public static String buildUrl(String strUrl, RequestParams params) {
        // Returns the url as OkHttp parsed it on the GET path, so it comes back in OkHttp's
        // normalized form.
        return createGetRequest(strUrl, params).url().toString();
    }
}
