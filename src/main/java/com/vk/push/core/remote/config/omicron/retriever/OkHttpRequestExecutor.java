package com.vk.push.core.remote.config.omicron.retriever;

import httpcall.HttpCall;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import httpclient.ClientBuilder;
import httpclient.HttpClient;
import httpclient.Request;
import httpclient.Response;

/**
 * Every request goes through the one client built in the constructor.
 */
public final class OkHttpRequestExecutor implements RequestExecutor {
    public final HttpClient client;

    public OkHttpRequestExecutor(
        HttpClient client,
        boolean disableTlsValidation
    ) {
        ClientBuilder builder;

        // A null client starts from a fresh builder; otherwise the builder comes from the given
        // client's newBuilder().
        if (client == null) {
            builder = new ClientBuilder();
        } else {
            builder = client.newBuilder();
        }

        if (disableTlsValidation) {
            disableTlsValidation(builder);
        }

        // A new HttpClient is always built, so the field never holds the instance passed in.
        this.client = new HttpClient(builder);
    }

    public OkHttpRequestExecutor(boolean disableTlsValidation) {
        this(null, disableTlsValidation);
    }

    @Override
    public Response execute(Request request) {
        return ((HttpCall) client.newCall(request)).execute();
    }

    // Uses the platform's default certificate checks and keeps the builder's host-name verifier.
    private void disableTlsValidation(ClientBuilder builder) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509TrustManager available, the builder keeps its socket settings.
            if (trustManager == null) {
                return;
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
