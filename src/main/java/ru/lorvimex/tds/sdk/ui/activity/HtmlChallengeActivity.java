/*
 * Shows an ACS HTML challenge in a web view. The page and an optional refresh page arrive as
 * Base64 URL-safe intent extras and are decoded to UTF-8 text in onCreate. The lifecycle callbacks
 * pick which page to load. The web view client calls submitData, which forwards page data to the
 * challenge controller at most once. Two flags survive recreation through the saved state.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeActivity;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.n.SdkWebViewClient;
import ru.lorvimex.tds.sdk.ui.view.SdkWebView;

/**
 * Компонент отображения ACS HTML Challenge.
 */
public class HtmlChallengeActivity extends BaseChallengeActivity {

    public String html;
    public String refreshHtml;
    public boolean refreshUi = false;
    public SdkWebView webView;
    /**
     * The first submission sets this flag, and the compare-and-set in submitData lets only one
     * caller through.
     */
    public final AtomicBoolean dataSubmitted = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_html_activity);
        // Both flags are restored after recreation, so a page already submitted or already marked
        // for refresh stays that way.
        if (savedInstanceState != null) {
            refreshUi = savedInstanceState.getBoolean("refreshUi");
            dataSubmitted.set(savedInstanceState.getBoolean("dataSubmitted"));
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        setupToolbar();

        webView = findViewById(R.id.webView);
        SdkWebViewClient webViewClient = new SdkWebViewClient(this::submitData);
        webView.setSdkWebViewClient(webViewClient);

        final Intent intent = getIntent();
        String acsHtml = intent.getStringExtra("acsHtml");
        String acsHTMLRefresh = intent.getStringExtra("acsHTMLRefresh");

        if (acsHtml != null) {
            try {
                // Decoding uses the URL-safe alphabet ('-' and '_'). If the charset name is
                // rejected, the exception is only logged and html keeps its previous value.
                html = new String(Base64.decode(acsHtml.getBytes(StandardCharsets.UTF_8.name()),
                        Base64.URL_SAFE | Base64.NO_PADDING), StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                Logger.log(LogLevel.ERROR, e);
            }

            webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
        } else {
            Logger.log(LogLevel.ERROR, "No HTML data to display. Finishing activity...");
            finish();
        }

        if (acsHTMLRefresh != null) {
            refreshHtml = null;
            try {
                refreshHtml = new String(Base64.decode(acsHTMLRefresh.getBytes(StandardCharsets.UTF_8.name()),
                        Base64.URL_SAFE | Base64.NO_PADDING), StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                Logger.log(LogLevel.ERROR, e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag only ever turns on. A pause caused by a configuration change such as rotation
        // leaves it as it was, while any other pause sets it for good.
        refreshUi = refreshUi || !isChangingConfigurations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a page is loaded here on every resume. The
        // refresh page is used only when the flag is set and a refresh page was decoded; otherwise
        // the original page is shown.
        if (refreshUi && refreshHtml != null) {
            webView.loadDataWithBaseURL(null, refreshHtml, "text/html", StandardCharsets.UTF_8.name(), null);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("refreshUi", refreshUi);
        savedInstanceState.putBoolean("dataSubmitted", dataSubmitted.get());
    }

    private void submitData(final String data) {
        if (dataSubmitted.compareAndSet(false, true)) {
            showProgress();
            challengeController.submit(this, data, YesNo.NO, false);
        } else {
            Logger.log(LogLevel.WARNING, "Attempt to submit multiple challenge html data detected. Data ignored because another data already submitted.");
        }
    }

    private void displayHtml(final String html) {
        // The load is posted to the UI thread because a WebView must be used from that thread.
        runOnUiThread(() -> {
            webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
        });
    }
}
