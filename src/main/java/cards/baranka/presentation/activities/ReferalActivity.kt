package cards.baranka.presentation.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import cards.baranka.R
import cards.baranka.data.local.AppPage

/**
 * A web page of the program (extra LOADING_URL), e.g. the start page a new driver sees once:
 * links open inside it.
 */
class ReferalActivity : GenericActivityNavBar() {

    override fun getCurrentAppPage(): AppPage = AppPage.START_WORK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referal)
        setNavbarTitle(getTitleFromAppPage(getCurrentAppPage()))
        findViewById<WebView>(R.id.referal_web_view).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            intent.getStringExtra(LOADING_URL)?.let { loadUrl(it) }
        }
    }

    companion object {
        const val LOADING_URL = "LOADING_URL"
    }
}
