package backpress

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import cards.baranka.R

/** Back on a web page's screen ([fragment]): the page before, else the screen before. */
class BackPressedCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = fragment.view?.findViewById<WebView>(R.id.webView)
        if (webView?.canGoBack() == true) webView.goBack() else fragment.findNavController().navigateUp()
    }
}
