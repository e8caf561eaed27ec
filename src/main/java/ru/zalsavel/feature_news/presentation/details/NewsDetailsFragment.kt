/*
 * Shows one news item's details: a toolbar title and HTML content in a WebView. Once the view
 * exists, it wires back navigation, turns on WebView darkening under the dark theme, then builds a
 * ModelWatcher that pushes only changed title and content values into the views. The view model's
 * state feeds that watcher and its effects feed handleEffect, both tied to the view lifecycle.
 */
package ru.zalsavel.feature_news.presentation.details

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import android.widget.Toast
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import mvi.observe
import ru.zalsavel.feature_news.databinding.FragmentNewsDetailsBinding
import theme.isDarkTheme
import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

class NewsDetailsFragment : BaseFragment<NewsDetailsViewModel>(R.layout.fragment_news_details) {

    /**
     * Must be assigned before viewModel is first read, because the viewModels factory lambda reads
     * it.
     */
    lateinit var viewModelFactory: ViewModelFactory

    private val binding: FragmentNewsDetailsBinding by viewBinding { fragment: NewsDetailsFragment ->
        FragmentNewsDetailsBinding.bind(fragment.requireView())
    }

    override val viewModel: NewsDetailsViewModel by viewModels { viewModelFactory }

    lateinit var modelWatcher: ModelWatcher<NewsDetailsModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Let the web content follow the dark theme
        if (isDarkTheme(requireContext())) {
            val webView = binding.web
            // API 33 and above use algorithmic darkening; older versions fall back to force dark,
            // each only when the WebView reports support.
            if (Build.VERSION.SDK_INT >= 33) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, true)
                }
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // Lets pages that declare their own dark styling use it instead of automatic
                    // darkening.
                    WebSettingsCompat.setForceDarkStrategy(
                        webView.settings,
                        WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
                    )
                }
            }
        }

        val watchers = ArrayList<Watcher<NewsDetailsModel, *>>()
        val groupWatchers = HashMap<Any, Any>()
        // DefaultDiff compares old and new values, so each view updates only when its own field
        // changes.
        watchers.add(Watcher(NewsDetailsModel::title, { title: String -> binding.toolbar.title = title }, DefaultDiff))
        // Content loads as UTF-8 HTML with no base or history URL, so a page reload happens only
        // when the content value changes.
        watchers.add(
            Watcher(
                NewsDetailsModel::content,
                { content: String -> binding.web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null) },
                DefaultDiff
            )
        )
        modelWatcher = ModelWatcher(watchers, groupWatchers)

        // Observation is bound to viewLifecycleOwner, so updates stop when the view is destroyed,
        // even if the fragment lives on.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleEffect)
    }

    private fun handleEffect(effect: NewsDetailsEffect) {
        // A null message falls back to the no-connection error string.
        when (effect) {
            is NewsDetailsEffect.Toast -> Toast.makeText(requireContext(), effect.message ?: getString(R.string.error_no_connection), Toast.LENGTH_LONG).show()
        }
    }

}
