/*
 * Checks that CommonParams appends device, user and sign parameters to a URL in a fixed order and
 * builds a signed query, and that DigestUtils.digest2 yields lowercase hex MD5.
 */
package com.cysanor.common;

import android.util.Pair;

import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void commonParamsCarryDeviceAndUserAndSignWithMd5() {
        String url = CommonParams.appendAllParams("http://host.example/api?x=1");
        // The base URL already has a query, so the expected parameters follow it after an & rather
        // than a new ?.
        assertTrue(url, url.startsWith("http://host.example/api?x=1&cnid=1001&uid=0&"));
        assertTrue(url, url.contains("&platform=android&appname=zwsc&"));
        assertTrue(url, url.contains("&idSign="));

        Pair<String, String> signed = CommonParams.buildSignedQuery("http://host.example/content", "bookId=7");
        assertTrue(signed.first, signed.first.endsWith("&bookId=7"));
        assertTrue(signed.second, signed.second.matches("[0-9a-f]{32}"));
        // The expected value is the MD5 hex digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digest2("abc"));
    }
}
