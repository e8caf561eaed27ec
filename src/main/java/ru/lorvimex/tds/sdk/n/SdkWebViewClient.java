package ru.lorvimex.tds.sdk.n;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The HTML challenge's client: the page's form goes to the SDK's address (host "emv3ds", as EMVCo names it); the
 * form's data (the query) is handed on instead of being loaded. Other addresses are not loaded either.
 */
public class SdkWebViewClient extends WebViewClient {
    private final DataListener listener;

    public SdkWebViewClient(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if ("emv3ds".equalsIgnoreCase(url.getHost())) {
            listener.onData(url.getEncodedQuery() != null ? url.getEncodedQuery() : "");
        }
        return true;
    }

    public interface DataListener {
        void onData(String data);
    }
}
