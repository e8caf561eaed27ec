package screens

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard.BankCardRequisiteCreationFragment

/** The bank's card form: whether its page is still loading. */
data class BankCardRequisiteCreationState(val isLoading: Boolean = true)

/** The form's page loaded: its progress goes. */
class BankCardWebViewClient(private val fragment: BankCardRequisiteCreationFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.onFormLoaded()
    }
}

/** The form's page in the web view (its own dialogs and progress are the page's). */
class BankCardWebChromeClient : WebChromeClient()
