package ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import cards.baranka.R
import mvvm.BaseViewModel
import ru.selvotec.app.WalletApp

/**
 * A dialog screen with its ViewModel: it follows the ViewModel's values and events while its view exists, closes on
 * the ViewModel's cancel event and says a lost connection; back closes it only when [getBackEnabled].
 */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    abstract val viewModel: ViewModel

    open fun getBackEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = getBackEnabled()
        (viewModel as? BaseViewModel<*>)?.let { model ->
            observeEvent(model.cancelEvent) { dismiss() }
            observeEvent(model.networkErrorEvent) { Toast.makeText(requireContext(), R.string.error_server, Toast.LENGTH_LONG).show() }
        }
    }

    fun <T> observe(state: BaseViewModel.MutableState<T>, observer: (T) -> Unit) =
        state.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: (T) -> Unit) =
        event.liveData.observe(viewLifecycleOwner) { observer(it) }
}
