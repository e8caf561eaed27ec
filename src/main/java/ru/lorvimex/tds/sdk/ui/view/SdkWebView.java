package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import ru.lorvimex.tds.sdk.n.SdkWebViewClient;

/**
 * The view of an HTML challenge: the ACS's page without scripts, file or content access (as EMVCo asks); its
 * client takes the page's form data.
 */
public class SdkWebView extends WebView {
    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
    }

    public void setSdkWebViewClient(SdkWebViewClient client) {
        setWebViewClient(client);
    }
}
