/*
 * Screen that lets the user add a bank card by loading a web widget in a WebView. The widget's
 * address comes from the "widgetUrl" argument and gets the "&hideDefault" flag when
 * "isFirstRequisite" is true. A JavaScript bridge bound to this fragment receives results from the
 * page, while the view model reports completion through the RequisiteCreated side effect, which
 * closes the screen. The fragment forwards its pause, resume and view destruction to the WebView.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisitecreation.bankcard

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.navigation.fragment.findNavController

import bankcard.BankCardFormResultBridge
import bankcard.BankCardRequisiteCreationViewModel
import bankcard.BankCardWebChromeClient
import bankcard.RequisiteCreated

import base.BaseFragment

import com.bumptech.glide.c_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import core.BaseViewModel

import di.BankCardRequisiteCreationViewModelFactory

import effects.DefaultHandlingStrategy
import effects.EffectHandler
import effects.EffectHandlers

import extensions.setVisible

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import mvi.observe

import ru.zalsavel.feature_requisites_impl.databinding.FragmentBankCardRequisiteCreationBinding

import viewmodel.ViewModelDelegate

internal class BankCardRequisiteCreationFragment : BaseFragment(9) {

    @Inject
    lateinit var viewModelFactory: BankCardRequisiteCreationViewModelFactory

    private lateinit var effectHandlers: EffectHandlers

    private val binding: FragmentBankCardRequisiteCreationBinding by c_2.f0(
        this,
        FragmentBankCardRequisiteCreationBinding::bind
    )

    /**
     * The factory lambda is evaluated at construction, but it only reads viewModelFactory when
     * invoked, after injection has filled the lateinit field.
     */
    private val viewModel: BankCardRequisiteCreationViewModel by ViewModelDelegate(
        this,
        BankCardRequisiteCreationViewModel::class.java,
        lazy(LazyThreadSafetyMode.NONE) { { viewModelFactory } }.value,
    )

    /**
     * Built from a fresh Moshi instance rather than an injected one, and created on first access
     * only.
     */
    val formResultAdapter: JsonAdapter<BankCardFormResult> by lazy(LazyThreadSafetyMode.NONE) {
        Moshi.Builder().build().adapter(BankCardFormResult::class.java)
    }

    override val fragmentViewModel: BaseViewModel<*>
        get() = viewModel

    private fun subscribeViews() {
        // Only RequisiteCreated is handled, and it pops this screen off the back stack.
        effectHandlers = EffectHandlers(
            arrayListOf(
                EffectHandler(RequisiteCreated, { findNavController().popBackStack() }, DefaultHandlingStrategy)
            ),
            hashMapOf(),
        )
        // State updates are ignored; this screen reacts only to side effects.
        viewModel.observe(viewLifecycleOwner, state = { }, sideEffect = ::handleSideEffect)
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.webView.apply {
            // The widget page needs JavaScript and DOM storage to run, and database storage is
            // enabled alongside them.
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                setDatabaseEnabled(true)
            }
            webViewClient = object : WebViewClient() {

                // Hides the progress indicator shown before loadUrl once the page has finished
                // loading.
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.progress.root.setVisible(false)
                    super.onPageFinished(view, url)
                }
            }
            webChromeClient = BankCardWebChromeClient()
            // Clears the WebView cache, including files on disk, so each visit loads the widget
            // afresh.
            clearCache(true)
            // Exposes the bridge to page scripts as the global object BankCardFormResultListener,
            // which the widget uses to report its result to this fragment.
            addJavascriptInterface(
                BankCardFormResultBridge(this@BankCardRequisiteCreationFragment),
                "BankCardFormResultListener"
            )
        }
        binding.progress.root.setVisible(true)
        val isFirstRequisite = requireArguments().getBoolean("isFirstRequisite")
        // For example, the widget address "…?id=1" becomes "…?id=1&hideDefault" when this is the
        // user's first requisite, and stays unchanged otherwise.
        val fixedHideDefault = if (isFirstRequisite) "&hideDefault" else ""
        val enrichedWidgetUrl = requireArguments().getString("widgetUrl") + fixedHideDefault
        binding.webView.loadUrl(enrichedWidgetUrl)
    }

    private fun handleSideEffect(sideEffect: BankCardRequisiteCreationEffect) {
        effectHandlers.handle(sideEffect)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are configured before subscribing, so the WebView and binding exist before any
        // side effect is handled.
        setupViews()
        subscribeViews()
    }

    override fun onDestroyView() {
        // Destroys the WebView while the view binding is still valid, before the base class tears
        // the view down.
        binding.webView.destroy()
        super.onDestroyView()
    }

    override val needPCheck: Boolean
        get() = false

    override fun onPause() {
        super.onPause()
        // Pauses the WebView together with the fragment, and onResume resumes it again.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
