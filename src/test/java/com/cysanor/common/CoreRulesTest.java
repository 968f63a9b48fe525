package com.cysanor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.DigestUtils;
import com.cysanor.common.utils.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void requestParamsBuildQueryAndForm() {
        RequestParams params = new RequestParams();
        params.put("bookId", "12");
        params.put("skipped", (String) null);
        params.add("page", "2");

        Request get = RequestFactory.createGetRequest("http://host.example/list?a=1", params);
        assertEquals("http://host.example/list?a=1&bookId=12&page=2", get.url().toString());
        assertEquals("http://host.example/list?bookId=12&page=2", RequestFactory.buildUrl("http://host.example/list", params));

        FormBody body = (FormBody) RequestFactory.createPostRequest("http://host.example/save", params).body();
        assertEquals(2, body.size());
        assertEquals("bookId", body.name(0));
        assertEquals("2", body.value(1));
    }

    @Test
    public void commonParamsCarryDeviceAndUserAndSignWithMd5() {
        String url = CommonParams.appendAllParams("http://host.example/api?x=1");
        assertTrue(url, url.startsWith("http://host.example/api?x=1&cnid=1001&uid=0&"));
        assertTrue(url, url.contains("&platform=android&appname=zwsc&"));
        assertTrue(url, url.contains("&idSign="));

        Pair<String, String> signed = CommonParams.buildSignedQuery("http://host.example/content", "bookId=7");
        assertTrue(signed.first, signed.first.endsWith("&bookId=7"));
        assertTrue(signed.second, signed.second.matches("[0-9a-f]{32}"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digest2("abc"));
    }

    @Test
    public void messageCenterFansOutToRegisteredHandlersOnly() {
        final List<String> got = new ArrayList<>();
        Handler first = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add("first:" + msg.what);
            }
        };
        Handler second = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add("second:" + msg.what);
            }
        };
        MessageCenter.register(first);
        MessageCenter.addHandler(second);
        MessageCenter.broadcast(Message.obtain(null, 4301));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, got.size());
        assertTrue(got.contains("first:4301") && got.contains("second:4301"));

        MessageCenter.unregister(first);
        MessageCenter.sendMessage(Message.obtain(null, 4302));
        shadowOf(getMainLooper()).idle();
        assertEquals(3, got.size());
        assertFalse(got.contains("first:4302"));
        MessageCenter.release();
    }
}
