/*
 * Downloads a batch of chapter contents for one book over a signed HTTP GET that accepts gzip, and
 * decodes the binary reply. Instances come from a static pool. obtain reuses a pooled instance or
 * creates one and binds the book id. fetchChapterContents performs one request, and its finally
 * block calls recycle, which shuts the HTTP client, clears the book id and puts the instance back.
 * An obtained instance is therefore good for one fetch only. Argument checks run before the try
 * block, so an instance rejected there is not returned to the pool.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;
import android.util.Pair;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.HttpHelper;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ChapterApi {
    /**
     * Idle instances, guarded by synchronizing on the list in both obtain and recycle. Nothing
     * caps its size: 2 is only the initial capacity.
     */
    private static List<ChapterApi> sPool = new ArrayList<ChapterApi>(2);

    private ChapterApi() {
    }

    /**
     * Takes the first pooled instance if there is one, and binds the book id inside the same lock.
     */
    public static ChapterApi obtain(String bookId) {
        ChapterApi api;
        synchronized (sPool) {
            if (sPool == null || sPool.isEmpty()) {
                api = new ChapterApi();
            } else {
                api = sPool.remove(0);
            }
            api.setBookId(bookId);
        }
        return api;
    }

    private String bookId;
    /**
     * Replaced on each request and kept until recycle, because the returned stream must stay
     * readable until parsing ends.
     */
    private DefaultHttpClient httpClient;

    private void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Called before any client is created, so an offline device fails fast with NetErrorException.
     */
    private void checkNetwork() throws NetErrorException {
        if (!NetworkUtils.isNetworkAvailable(GlobalApp.getInstance()))
            throw new NetErrorException("网络不可用，请检查网络状态");
    }

    public List<ChapterContentV4> fetchChapterContents(String[] chapterIds) throws ErrorMsgException {
        if (TextUtils.isEmpty(bookId) || chapterIds == null)
            throw new ErrorMsgException("无效的参数");
        if (ShelfItemBook.isMiguBookId(bookId)) {
            throw new ErrorMsgException("暂不支持此功能");
        }
        List<ChapterContentV4> contents = null;
        Pair<String, String> stringPair = UrlManager.getChapterContentUrl(bookId, chapterIds);
        InputStream inputStream = null;
        DataInputStream dis = null;
        try {
            inputStream = openContentStream(stringPair.first, stringPair.second);
            if (inputStream != null) {
                dis = new DataInputStream(inputStream);
                // DataInputStream reads big-endian. A status of -1 is followed by a long byte
                // length and a UTF-8 message, which is thrown; 0 is followed by the batch; any
                // other value leaves the result null.
                int errCode = dis.readInt();//0:成功，-1错误
                switch (errCode) {
                    case -1:
                        long len = dis.readLong();
                        byte[] bytes = readBytes(dis, len);
                        String errorMsg = new String(bytes, "UTF-8");
                        throw new ErrorMsgException(errorMsg == null ? "未知错误" : errorMsg);
                    case 0:
                        // These five ints must be read in this exact order even when unused,
                        // because the stream has no other way to skip them.
                        int chapterCount = dis.readInt();
                        int limitTime = dis.readInt();
                        int number = dis.readInt();
                        int payType = dis.readInt();
                        int price = dis.readInt();
                        LogUtils.logDebug(BookApi.class, "get chapter content count:" + chapterCount);
                        if (chapterCount > 0) {
                            contents = new ArrayList<ChapterContentV4>();
                            for (int i = 0; i < chapterCount; i++) {
                                // Each record header is id (long), length (long, cut to int),
                                // state, discount and a long price: 32 bytes before the content.
                                String chapterId = String.valueOf(dis.readLong());
                                int cLen = (int) dis.readLong();
                                int chapterState = dis.readInt();
                                int discount = dis.readInt();
                                long l = dis.readLong();
                                // For a record with length zero or less, no bytes are read and the
                                // record is left out of the result.
                                if (cLen > 0) {
                                    ChapterContentV4 contentV4 = new ChapterContentV4();
                                    contentV4.setBookId(bookId);
                                    contentV4.setChapterId(chapterId);
                                    contentV4.setChapterState(chapterState);
                                    // With payType 2 the batch price wins, otherwise the record's
                                    // own price is used. For example, payType 2, price 30 and l 50
                                    // give 30.
                                    contentV4.setPrice(payType == 2 ? price : l);
                                    // Balance is the sum of the two batch values, for example 5 +
                                    // 10 = 15.
                                    contentV4.setBalance(limitTime + number);
                                    contentV4.setPayType(payType);
                                    contentV4.setVipPrice(discount);
                                    byte[] buff = readBytes(dis, cLen);
                                    contentV4.setContents(buff);
                                    // For state 0 the bytes become the description and the
                                    // contents are cleared, with nothing saved. Any other state is
                                    // persisted through Chapter.saveChapterContent before the
                                    // record is added.
                                    if (chapterState == 0) {
                                        contentV4.setDescs(buff);
                                        contentV4.setContents(null);
                                    } else {
                                        Chapter.saveChapterContent(contentV4);
                                    }
                                    contents.add(contentV4);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // Read errors are only logged, so the method returns the chapters decoded so far, or
            // null if no list was started.
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on every path through the try, including the thrown server error, so the
            // instance must not be used after this method returns.
            recycle();

        }

        return contents;
    }

    /**
     * Reads exactly len bytes in chunks of up to 8192, looping because read may return fewer. A
     * length of 20000 reads 8192, 8192, then 3616 at most. Negative or over-int lengths, and an
     * early end of stream, raise IOException.
     */
    private static byte[] readBytes(DataInputStream dis, long len) throws IOException {
        if (len < 0 || len > Integer.MAX_VALUE) {
            throw new IOException("invalid length: " + len);
        }
        // The initial buffer is capped so that a large declared length is not allocated up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(len, 8192));
        byte[] buf = new byte[8192];
        long remaining = len;
        while (remaining > 0) {
            int n = dis.read(buf, 0, (int) Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Returns null when the status is not 200 or there is no entity, and the caller treats that as
     * no result.
     */
    private InputStream openContentStream(String url, String sign) throws ErrorMsgException {
        InputStream inputStream = null;
        checkNetwork();
        httpClient = null;
        httpClient = HttpHelper.createDefaultClient();
        try {
            HttpGet get = new HttpGet(url);
            get.addHeader("sign", sign);
            get.addHeader("Accept-Encoding", "gzip");
            HttpResponse httpResponse = httpClient.execute(get);
            if (httpResponse != null
                    && httpResponse.getStatusLine() != null
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    Header contentEncoding = httpResponse
                            .getFirstHeader("Content-Encoding");
                    // The stream is wrapped for decompression only when the response declares gzip
                    // encoding; otherwise the raw entity stream is returned.
                    if (contentEncoding != null
                            && contentEncoding.getValue().equalsIgnoreCase(
                            "gzip")) {
                        LogUtils.logDebug(
                                HttpHelper.class,
                                "it is gzip mode = "
                                        + contentEncoding.getValue().toString());
                        inputStream = new GZIPInputStream(entity.getContent());
                    } else
                        inputStream = entity.getContent();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new NetErrorException("网络错误");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        }

        return inputStream;
    }

    /**
     * Shuts down the client and clears the book id before pooling, so the next obtain starts
     * without the old client or book id.
     */
    private void recycle() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        httpClient = null;
        bookId = null;

        synchronized (sPool) {
            sPool.add(this);
        }
    }
}
