/*
 * Shows a web page in a bottom-sheet dialog and reports the outcome to the parent fragment
 * manager. View model state reaches the screen through a ModelWatcher: its one watcher passes the
 * value chosen by UrlSelector to the web view's loadUrl, and side effects go to handleSideEffect.
 * Closing the sheet, by the cross icon or any other cancel, ends in onCancel, which posts
 * CANCELLED through sendResult under the key taken from the fragment arguments.
 */
package ru.zalsavel.feature_acquiring_impl.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import cards.baranka.R
import `as`.AcquiringDialogListener
import `as`.AcquiringViewModel
import `as`.AcquiringWebViewClient
import `as`.MviFragment
import `as`.UrlSelector
import i0.observe
import com.google.android.material.bottomsheet.BottomSheetDialog
import n5.DefaultStrategy
import n5.ModelWatcher
import n5.Watcher
import ru.zalsavel.feature_acquiring_api.presentation.model.AcquiringResultModel
import ru.zalsavel.feature_acquiring_impl.databinding.FragmentAcquiringBinding
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import java.util.ArrayList
import java.util.HashMap

class AcquiringFragment : MviFragment(R.layout.fragment_acquiring) {

    /**
     * Must be set before the view model is first read, because the viewModels factory lambda reads
     * it lazily on that first access.
     */
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: AcquiringViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentAcquiringBinding::bind)

    override fun getViewModel(): androidx.lifecycle.ViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_stroke_cross)
            title = ""
            // dialog is null when the fragment is not shown as a dialog, so the tap then does
            // nothing; otherwise cancel leads to onCancel and a CANCELLED result.
            setNavigationOnClickListener { dialog?.cancel() }
        }
        with(binding.webView) {
            settings.javaScriptEnabled = true
            // JavaScript is turned on before the first loadUrl, which only happens once state
            // arrives through the watcher set up below.
            webViewClient = AcquiringWebViewClient(this@AcquiringFragment)
        }
        // Renders state changes: a single watcher plus an empty set of child watchers
        val watchers = ArrayList<Watcher>()
        val childWatchers = HashMap<Any, Any>()
        // The selected value is cast to String, so a non-string from UrlSelector throws
        // ClassCastException at render time.
        watchers.add(Watcher(UrlSelector, { url -> binding.webView.loadUrl(url as String) }, DefaultStrategy))
        // Must be assigned before observe, because modelWatcher::invoke binds the receiver at once
        // and an unassigned lateinit would throw UninitializedPropertyAccessException.
        modelWatcher = ModelWatcher(watchers, childWatchers)
        viewModel.observe(
            viewLifecycleOwner,
            renderer = modelWatcher::invoke,
            sideEffectHandler = ::handleSideEffect
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The cast assumes the superclass builds a BottomSheetDialog; any other dialog type
            // throws ClassCastException here.
            setOnShowListener(AcquiringDialogListener(this as BottomSheetDialog, this@AcquiringFragment))
        }
    }

    private lateinit var modelWatcher: ModelWatcher

    override fun onCancel(dialog: DialogInterface) {
        sendResult(AcquiringResultModel.CANCELLED)
    }

    /**
     * Throws IllegalStateException when the arguments lack requestKey, and requireArguments throws
     * if there are no arguments at all; the listener registered for that key receives the model
     * under stateResult.
     */
    internal fun sendResult(stateResult: AcquiringResultModel) {
        val resultKey = requireArguments().getString("requestKey")
            ?: error("REQUEST_ARG_KEY can't be null")
        parentFragmentManager.setFragmentResult(
            resultKey,
            bundleOf("stateResult" to stateResult)
        )
    }
}
