/*
 * Runs OkHttp requests synchronously on a client built once in the constructor, either from
 * defaults or from a supplied client's newBuilder. When the flag is true, the builder first gets
 * an SSL socket factory and trust manager from the platform's default trust store. If that setup
 * throws, the exception is printed and the client is built without it.
 */
package com.vk.push.core.remote.config.omicron.retriever;

import java.io.IOException;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpRequestExecutor implements RequestExecutor {
    public final OkHttpClient client;

    public OkHttpRequestExecutor(
        OkHttpClient client,
        boolean disableTlsValidation
    ) {
        OkHttpClient.Builder builder;

        if (client == null) {
            builder = new OkHttpClient.Builder();
        } else {
            builder = client.newBuilder();
        }

        if (disableTlsValidation) {
            disableTlsValidation(builder);
        }

        this.client = builder.build();
    }

    public OkHttpRequestExecutor(boolean disableTlsValidation) {
        this(null, disableTlsValidation);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Blocks the caller until the response arrives; the caller must close the returned
        // Response.
        return client.newCall(request).execute();
    }

    // Uses the platform's default certificate checks and keeps the builder's host-name verifier.
    private void disableTlsValidation(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509 manager, the builder is left unchanged.
            if (trustManager == null) {
                return;
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
            // OkHttp needs the trust manager that backs the socket factory.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
