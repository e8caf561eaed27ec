/*
 * Provides screens that host a WebView with two ready-made WebViewClient builds and a loader for
 * stored pages. Both clients show the progress bar when a page starts, then hide it and reveal the
 * WebView when the page finishes. On a main-frame error they show a toast and hide the progress
 * bar, leaving the WebView's visibility unchanged. Subclasses supply the page through appPage and
 * wire the two visibility hooks to their own views. getContent then looks that page up in
 * UserInfo.appPages and loads its URL.
 */
package cards.baranka.presentation.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import cards.baranka.data.local.AppPage
import cards.baranka.data.local.UserInfo

abstract class AbstractWebViewScreen : Screen() {

    /**
     * When this is null, getContent returns without loading anything.
     */
    abstract val appPage: AppPage?

    abstract fun setProgressBarVisibility(visibility: Int)

    abstract fun setVebViewVisibility(visibility: Int)

    // Opens every followed link outside the app with an ACTION_VIEW intent
    protected fun buildWebClientForExternalLinks(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                setProgressBarVisibility(View.VISIBLE)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                setProgressBarVisibility(View.GONE)
                // The WebView is made visible only here; onReceivedError never changes its
                // visibility.
                setVebViewVisibility(View.VISIBLE)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Subresource errors are ignored. A null request compares as null rather than
                // false, so it still reaches the toast.
                if (request?.isForMainFrame == false) return
                // Without an attached activity there is no context for the toast, so nothing is
                // shown.
                lifecycleActivity ?: return
                val text = "Загрузка страницы не удалась"
                Toast.makeText(lifecycleActivity, text, Toast.LENGTH_SHORT).show()
                setProgressBarVisibility(View.GONE)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                // Returning true stops the WebView from loading the link itself, even when no app
                // could open it and the exception was swallowed.
                return true
            }
        }
    }

    // Keeps every followed link inside the same WebView
    protected fun buildWebClientForInternalLinks(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                setProgressBarVisibility(View.VISIBLE)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                setProgressBarVisibility(View.GONE)
                setVebViewVisibility(View.VISIBLE)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (request?.isForMainFrame == false) return
                lifecycleActivity ?: return
                val text = "Загрузка страницы не удалась"
                Toast.makeText(lifecycleActivity, text, Toast.LENGTH_SHORT).show()
                setProgressBarVisibility(View.GONE)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Loading the URL here and returning true keeps navigation in this WebView. A null
                // URL throws at this line.
                view.loadUrl(url!!)
                return true
            }
        }
    }

    // Loads the URL of every stored page whose type matches this screen's page
    protected fun getContent(webView: WebView) {
        val content = UserInfo.appPages ?: return
        val pages = content.pages ?: return
        val size = pages.size
        val currentPage = appPage ?: return
        // Each matching entry gets its own loadUrl call, so pages that share the type are loaded
        // one after another in list order.
        for (index in 0 until size) {
            val (type, _, _, data) = pages[index]
            if (type == null || type != currentPage.type || data == null) continue
            // A page whose data has no URL is still loaded, as an empty string.
            val url = data.url ?: ""
            webView.loadUrl(url)
        }
    }

    /**
     * No extra work is needed on hide or show; both stay open to override.
     */
    override fun hide() = Unit

    override fun show() = Unit

}
