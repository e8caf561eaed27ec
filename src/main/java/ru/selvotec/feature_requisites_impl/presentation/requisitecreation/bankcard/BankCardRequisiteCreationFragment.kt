/*
 * Shows a card entry page in a WebView and turns the result that the page posts through a
 * JavaScript bridge into a new bank card requisite. A progress overlay appears when the page
 * starts loading and stays until the state's isLoading turns false. The bridge parses the result
 * and passes it to the repository inside an Orbit intent. The Finished effect then goes back to
 * the caller as a fragment result under its requestKey, and the screen navigates up.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.squareup.moshi.Moshi
import core.BaseOrbitViewModel
import extensions.setVisible
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_requisites_impl.databinding.FragmentBankCardRequisiteCreationBinding
import screens.BankCardRequisiteCreationState
import screens.BankCardWebChromeClient
import screens.BankCardWebViewClient
import core.BaseOrbitFragment as BaseFragment
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import kotlin.LazyThreadSafetyMode

class BankCardRequisiteCreationFragment :
    BaseFragment(R.layout.fragment_bank_card_requisite_creation) {

    private val binding by viewBinding(FragmentBankCardRequisiteCreationBinding::bind)
    private val viewModel: BankCardRequisiteCreationViewModel by viewModels()
    override fun provideViewModel(): BaseOrbitViewModel = viewModel
    override fun isBottomBarVisible(): Boolean = false
    private lateinit var modelWatcher: ModelWatcher<BankCardRequisiteCreationState>
    private val moshiProvider: Moshi by lazy(LazyThreadSafetyMode.NONE) { Moshi.Builder().build() }
    private val formUrl = "https://cardform.example/?webview=1"

    /**
     * Returns true only when the scheme, host and port all match formUrl. Path and query are
     * ignored, so any page on the same origin passes. A null URL gives false.
     */
    private fun isFormOrigin(url: String?): Boolean {
        if (url == null) return false
        val page = Uri.parse(url)
        val form = Uri.parse(formUrl)
        return page.scheme == form.scheme && page.host == form.host && page.port == form.port
    }

    // Receives the card form result posted by the page loaded in the WebView
    inner class BankCardFormResultListener {
        /**
         * Page scripts see this object as BankCardFormResultListener. The WebView calls it on its
         * own background thread, not on the main thread.
         */
        @JavascriptInterface
        fun onResult(data: String) {
            // The payload is a JSON string such as {"cardId":"c1","isDefaultRequisite":true}, read
            // by the generated adapter.
            val result = moshiProvider.adapter(BankCardFormResult::class.java).fromJson(data)!!
            // Posting to the view's thread lets the WebView's current URL be read there. If the
            // view is gone, nothing is posted and the result is dropped.
            view?.post {
                if (!isFormOrigin(binding.wvBankCardRequisiteCreation.url)) return@post
                viewModel.intent {
                    val requisiteId = viewModel.repository.createBankCardRequisite(
                        result.cardId,
                        result.isDefaultRequisite
                    )
                    postSideEffect(BankCardRequisiteCreationEffect.Finished(requisiteId))
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbBankCardRequisiteCreation.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.wvBankCardRequisiteCreation.apply {
            with(settings) {
                // JavaScript must be on for the page to reach the bridge registered below.
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
            }
            webViewClient = BankCardWebViewClient(this@BankCardRequisiteCreationFragment)
            webChromeClient = BankCardWebChromeClient()
            clearCache(true)
            addJavascriptInterface(BankCardFormResultListener(), "BankCardFormResultListener")
        }
        val progress =
            binding.layoutBankCardRequisiteCreationProgress.root
        progress.setVisible(true)
        // isFirstRequisite counts as false when it is absent. When it is true, &hideDefault is
        // appended to the existing query.
        binding.wvBankCardRequisiteCreation.loadUrl(
            formUrl + (if (requireArguments().getBoolean("isFirstRequisite")) "&hideDefault" else "")
        )
        // The watcher updates the progress overlay only when isLoading changes between states,
        // taking over from the forced show above.
        modelWatcher = modelWatcher {
            watch(BankCardRequisiteCreationState::isLoading) { isLoading ->
                binding.layoutBankCardRequisiteCreationProgress.root.setVisible(isLoading)
            }
        }
        viewModel.observe(
            viewLifecycleOwner,
            state = { modelWatcher(it) },
            sideEffect = ::handleSideEffect,
        )
    }

    /**
     * requestKey must be present in the arguments, or requireNotNull throws. The new requisite id
     * is sent back under REQUISITE_ID_RESULT_KEY before the screen is left.
     */
    private fun handleSideEffect(newEffect: BankCardRequisiteCreationEffect) {
        when (newEffect) {
            is BankCardRequisiteCreationEffect.Finished -> setFragmentResult(
                requireNotNull(requireArguments().getString("requestKey")),
                bundleOf("REQUISITE_ID_RESULT_KEY" to newEffect.id)
            ).also { findNavController().navigateUp() }
        }
    }

    /**
     * Destroys the WebView before the base class tears down the view, while the binding still
     * reaches it.
     */
    override fun onDestroyView() {
        binding.wvBankCardRequisiteCreation.destroy()
        super.onDestroyView()
    }

    /**
     * Pauses the WebView's own processing together with the fragment, and onResume below restarts
     * it.
     */
    override fun onPause() {
        super.onPause()
        binding.wvBankCardRequisiteCreation.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.wvBankCardRequisiteCreation.onResume()
    }

    /** The bank's form page loaded. */
    fun onFormLoaded() = viewModel.onFormLoaded()
}
