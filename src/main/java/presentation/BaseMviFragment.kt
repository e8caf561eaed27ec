/*
 * Base for screens whose BaseOrbitViewModel comes from WalletApp's factory. While the view is at
 * least STARTED it collects the ViewModel's events: a described error becomes a dialog, and
 * validation or connection errors become toasts. A subclass that returns false from isBackEnabled
 * gets its back presses swallowed for the life of the view.
 */
package presentation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseOrbitViewModel
import cards.baranka.R
import kotlinx.coroutines.launch
import ru.selvotec.app.WalletApp
import ru.selvotec.core_utils.resolveString
import viewevent.ViewEvent

/**
 * A wallet screen with an orbit ViewModel that the program builds; it shows the ViewModel's errors, and back can
 * be turned off (isBackEnabled).
 */
abstract class BaseMviFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: BaseOrbitViewModel

    open fun isBackEnabled(): Boolean = true

    /**
     * viewModels() and similar delegates read this factory, so subclasses get ViewModels built by
     * WalletApp's factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isBackEnabled()) {
            // Tied to the view's lifecycle, the callback is removed with the view; it is enabled
            // from the start, so it takes back presses before the activity's own handling.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection on stop and starts it again on start, so no
            // dialog or toast is raised here while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.events.collect(::show) }
        }
    }

    private fun show(event: ViewEvent) {
        when (event) {
            is ViewEvent.ShowErrorEvent -> AlertDialog.Builder(requireContext())
                .setTitle(event.error.title).setMessage(event.error.description)
                .setPositiveButton(android.R.string.ok, null).show()
            is ViewEvent.ShowValidationErrors ->
                Toast.makeText(requireContext(), requireContext().resolveString(event.errorMessage), Toast.LENGTH_LONG).show()
            ViewEvent.ShowError -> Toast.makeText(requireContext(), R.string.error_no_connection, Toast.LENGTH_LONG).show()
            // Loading and success events change nothing on this base screen.
            ViewEvent.ShowLoading, ViewEvent.HideLoading, ViewEvent.ShowSuccess -> Unit
        }
    }
}
