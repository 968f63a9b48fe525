/*
 * Sends HTTP GET, form POST and JSON POST requests, first checking that the device reports a
 * usable network. For plain http URLs, the create and open helpers swap the host name for an
 * address from DnsManager and keep the original name in a Host header. GET and form POST go
 * through executeRequest on an Apache HttpClient, which adds the optional tokenId, gzip and sign
 * headers. It accepts only 200 responses, unwraps gzip bodies and maps network failures to
 * NetErrorException. postJson uses HttpURLConnection instead and reports only whether the status
 * was 200, by returning "" or null.
 */
package com.cysanor.common.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cysanor.common.CommonApp;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.cache.DnsManager;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {

    private static final String logTag = HttpHelper.class.getSimpleName();

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private HttpHelper() {
    }

    /**
     * Called at the start of each request path, so an offline device fails before any client or
     * connection is built.
     */
    private static void checkNetworkAvailable() throws NetErrorException  {
        if (!NetworkUtils.isNetworkAvailable(CommonApp.getAppContext())) {
            throw new NetErrorException("网络不可用，请检查网络状态");
        }
    }

    /**
     * Passes isUaUseChannel as false, so createClient sets an empty user agent instead of the
     * stored one.
     */
    public static String postForm(String url, Map<String, String> params, boolean isCpm, boolean isGzip)
            throws NetErrorException {
        return postForm(url, params, isCpm, isGzip, false);
    }

    /**
     * Only URLs whose scheme is http (in any case) are rewritten; https and scheme-less URLs go
     * out unchanged. A null result from resolve also leaves the URL as it is, with no Host header
     * added.
     */
    private static HttpPost createPost(String url) {
        boolean usedIp = false;
        String host = null;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase("http")) {
            host = uri.getHost();
            String ip = DnsManager.getInstance().resolve(host);
            if (ip != null) {
                url = url.replaceFirst(host, ip);
                usedIp = true;
            }
        }

        HttpPost httpPost = new HttpPost(url);
        if (usedIp) {
            // Because the request now targets a bare address, the Host header carries the original
            // name so the server still sees which site was asked for.
            httpPost.addHeader("Host", host);
        }
        return httpPost;
    }

    public static String postForm(String url, Map<String, String> params, boolean isCpm, boolean isGzip,
            boolean isUaUseChannel) throws NetErrorException {
        checkNetworkAvailable();
        // Entries are copied in the map's iteration order; a null map yields an empty form body.
        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                paramList.add(new BasicNameValuePair(key, value));
            }
        }
        HttpPost httpPost = null;
        try {
            httpPost = createPost(url);
            // If UTF-8 is reported unsupported, the trace is printed and the request is still
            // sent, without an entity.
            httpPost.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new client is built on every call, so its timeouts and user agent follow
        // isUaUseChannel for this request only.
        DefaultHttpClient httpClient = HttpHelper.createClient(isUaUseChannel);
        return HttpHelper.executeRequest(httpClient, httpPost, isCpm, isGzip, null);
    }

    public static String get(String url, boolean isCpm, boolean isGzip) throws NetErrorException, IOException {
        // A null sign means executeRequest adds no sign header.
        return getWithSign(url, isCpm, isGzip, null);
    }

    private static HttpGet createGet(String url) {
        boolean usedIp = false;
        String host = null;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase("http")) {
            host = uri.getHost();
            String ip = DnsManager.getInstance().resolve(host);
            if (ip != null) {
                url = url.replaceFirst(host, ip);
                usedIp = true;
            }
        }
        // Unlike createPost, this path trims surrounding whitespace from the URL, after any host
        // substitution.
        HttpGet httpGet = new HttpGet(url.trim());
        if (usedIp) {
            httpGet.addHeader("Host", host);
        }
        return httpGet;
    }

    /**
     * An empty or null body is turned into NetErrorException, and NetErrorException from
     * executeRequest is rethrown as is. Any other exception is only printed, and the initial "" is
     * returned.
     */
    private static String getWithSign(String url, boolean isCpm, boolean isGzip, String signStr) throws NetErrorException, IOException {
        checkNetworkAvailable();
        String response = "";
        try {
            response = HttpHelper.executeRequest(createGet(url), isCpm, isGzip, signStr);

            if (response == null || response.length() == 0) {
                throw new NetErrorException("无法获取数据");
            }
        } catch (NetErrorException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    public static String get(String url) throws NetErrorException, IOException {
        // Defaults to sending the tokenId header and requesting gzip.
        return get(url, true, true);
    }

    public static String getWithSign(String url, String signStr) throws NetErrorException, IOException {
        return getWithSign(url, true, true, signStr);
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so line endings
     * are normalised: "a\r\nb" comes back as "a\nb\n", and an empty stream gives "". The stream is
     * closed in every case.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
        try {
            String readLine = null;
            while ((readLine = bufferedReader.readLine()) != null) {
                sb.append(readLine + "\n");
            }
        } finally {
            try {
                is.close();
                bufferedReader.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Shared by both GET and form POST. It decorates the request with headers, executes it on the
     * given client and returns the decoded body text. The finally block closes the body stream; if
     * that close fails, the result is reset to "".
     */
    private static String executeRequest(HttpClient httpClient, HttpUriRequest httpRequest, boolean isCpm, boolean enableGzip, String signStr)
            throws NetErrorException {
        checkNetworkAvailable();
        String result = "";
        InputStream response = null;
        try {
            // isCpm decides whether the tokenId header is sent at all, and setHeader replaces any
            // tokenId header already on the request.
            if (isCpm) {
                String tokenId = CommonApp.getApp().getTokenId();
                // 没有 tokenId 时使用默认值
                httpRequest.setHeader("tokenId", tokenId == null || tokenId.length() <= 0 ? StorageDirs.DEFAULT_TOKEN_ID : tokenId);
            }
            if (enableGzip) {
                // This only asks for gzip; whether the body is unwrapped depends solely on the
                // response's Content-Encoding header.
                httpRequest.addHeader("Accept-Encoding", "gzip");
            }
            if (!TextUtils.isEmpty(signStr)) {
                httpRequest.addHeader("sign", signStr);
            }
            HttpResponse httpResult = httpClient.execute(httpRequest);
            // A missing response or status line is reported as NetErrorException with an empty
            // message, the same as the other failures below.
            if (httpResult == null || httpResult.getStatusLine() == null) {
                throw new NetErrorException("");
            }
            int statusCode = httpResult.getStatusLine().getStatusCode();
            LogUtils.logDebugTag(logTag, httpRequest.getURI().toString() + ", statusCode = " + statusCode);
            HttpEntity httpEntity = httpResult.getEntity();

            Header encodingHeader = httpResult.getFirstHeader("Content-Encoding");
            // Only status 200 with an entity is read; any other status, including other 2xx codes,
            // or a missing entity throws NetErrorException.
            if (httpEntity != null && statusCode == HttpStatus.SC_OK) {
                response = httpEntity.getContent();
                // Only a gzip encoding is unwrapped, compared without case; any other encoding is
                // logged and read as raw text.
                if (encodingHeader != null && encodingHeader.getValue().equalsIgnoreCase("gzip")) {
                    response = new GZIPInputStream(response);
                } else if (encodingHeader == null) {
                    LogUtils.logDebugTag(logTag, "contentEncoding == null");
                } else {
                    LogUtils.logDebugTag(logTag, "equalsIgnoreCase isn't gzip mode ");
                }
            } else {
                throw new NetErrorException("");
            }
            // readStream closes the stream itself, and the finally block closes it again.
            result = readStream(response);

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            throw new NetErrorException("");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new NetErrorException("");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new NetErrorException("");
        } catch (IOException e) {
            e.printStackTrace();
            throw new NetErrorException("");
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new NetErrorException("");
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    // A failed close discards the body already read, which getWithSign then turns
                    // into NetErrorException as empty data.
                    result = "";
                    e.printStackTrace();
                }
            }
        }

        Log.i(logTag, "result =" + result);
        return result;

    }

    private static String executeRequest(HttpUriRequest httpRequest, boolean isCpm, boolean enableGzip, String signStr) throws NetErrorException {
        // Used by the GET path, which therefore gets createDefaultClient's settings with no user
        // agent set here.
        return executeRequest(HttpHelper.createDefaultClient(), httpRequest, isCpm, enableGzip, signStr);
    }

    /**
     * Connect timeout is 100 s, socket read timeout 600 s and socket buffer 8192 bytes, and
     * redirects are followed. The user agent is the app's stored one only when isUaUseChannel is
     * true, otherwise an empty string.
     */
    public static DefaultHttpClient createClient(boolean isUaUseChannel) {

        HttpParams params = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, 100 * 1000);
        HttpConnectionParams.setSoTimeout(params, 600 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        // 设置 user agent
        String userAgent = isUaUseChannel ? CommonApp.getApp().getStoredUserAgent() : "";
        LogUtils.logInfoWithThread("user-agent", ("" + userAgent));
        HttpProtocolParams.setUserAgent(params, userAgent);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        return httpClient;
    }

    /**
     * 创建默认 httpClient
     */
    public static DefaultHttpClient createDefaultClient() {
        // Uses the same timeouts and buffer size as createClient, but sets no user agent or
        // redirect policy. Instead it pins HTTP/1.1 and a UTF-8 content charset.
        DefaultHttpClient httpclient = new DefaultHttpClient();

        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 100 * 1000); // 连接超时
        httpclient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, 600 * 1000); // 请求超时
        httpclient.getParams().setParameter(
                CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8192);  //缓存大小

        // 设置 http1.1 为默认参数
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);

        return httpclient;
    }

    /**
     * Same host-to-address substitution as createPost and createGet. Here an empty scheme or an
     * empty resolved address also counts as no substitution, and the Host value is set as a
     * connection request property.
     */
    private static HttpURLConnection openConnection3(String url) throws IOException {
        boolean usedIp = false;
        String host = null;
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme()) && "http".equalsIgnoreCase(uri.getScheme())) {
            host = uri.getHost();
            String ip = DnsManager.getInstance().resolve(host);
            if (!TextUtils.isEmpty(ip)) {
                url = url.replaceFirst(host, ip);
                usedIp = true;
            }
        }
        URL curl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) curl.openConnection();
        if (usedIp) {
            connection.setRequestProperty("Host", host);
        }
        return connection;
    }

    /**
     * Returns "" when the server answers 200 and null for any other status; the response body is
     * never read. An unknown host gives an ErrorMsgException with a message, and every other
     * failure gives one with an empty message.
     */
    public static String postJson(String actionUrl, String json)
            throws ErrorMsgException {
        checkNetworkAvailable();
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        try {
            conn = openConnection3(actionUrl);
            LogUtils.logDebugTag(logTag, conn.getURL().toString());
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            outStream = new DataOutputStream(conn.getOutputStream());
            // A null json sends a POST with an empty body.
            if (json != null) {
                outStream.write(json.getBytes("utf-8"));
            }
            outStream.flush();
            // getResponseCode is what completes the exchange and reads the status line, so any
            // connect or read failure surfaces here as an IOException.
            int res = conn.getResponseCode();
            if (res != 200) {
                return null;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new ErrorMsgException("无法连接服务器");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new ErrorMsgException("");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorMsgException("");
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new ErrorMsgException("");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ErrorMsgException("");
        } finally {
            // Cleanup runs on every exit path: the connection's output stream is closed with
            // errors ignored, then the connection is dropped, then the DataOutputStream wrapper is
            // closed.
            if (conn != null) {
                try {
                    conn.getOutputStream().close();
                } catch (IOException e) {
                }
                conn.disconnect();
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return "";
    }
}
