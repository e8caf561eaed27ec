/*
 * Shows the page at a URL from the fragment arguments in a WebView with JavaScript and DOM storage
 * enabled. Back presses go to a BackPressedCallback tied to the view lifecycle. The WebView is
 * paused and resumed together with the fragment.
 */
package ru.selvotec.feature_webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import backpress.BackPressedCallback

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import navigation.NavigationClickListener

import webviewbinding.FragmentWebViewBinding

internal class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    private val binding by viewBinding(FragmentWebViewBinding::bind)

    /**
     * Lazy, so arguments are read on first use; requireNotNull throws IllegalArgumentException
     * when the url argument is missing.
     */
    private val url: String by lazy {
        requireNotNull(
            requireArguments().getString(KEY_URL)
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            tbWebView.setNavigationOnClickListener(NavigationClickListener(5, this@WebViewFragment))

            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // With a plain WebViewClient set, followed links load inside this WebView instead of
            // being handed to another app.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this)
        )
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    internal companion object {
        private const val KEY_URL = "url"
    }
}
