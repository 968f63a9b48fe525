/*
 * Builds an SSL socket factory whose trust checks use the platform's default X509 trust manager,
 * the one initialized from the default key store.
 */
package com.cysanor.common.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSsl {

    /**
     * 创建使用系统默认证书校验的SocketFactory
     */

    public static SSLSocketFactory createTrustAllSocketFactory() {
        SSLContext sslc = null;
        try {
            sslc = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is offered. The SecureRandom
            // seeds the context.
            sslc.init(null, new X509TrustManager[] {createTrustAllManager()}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslc.getSocketFactory();
    }

    public static X509TrustManager createTrustAllManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Thrown when the default factory returns no X509 manager. A GeneralSecurityException
        // raised above is wrapped the same way.
        throw new IllegalStateException("No X509TrustManager available");
    }

}
