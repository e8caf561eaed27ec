package presentation

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import ru.selvotec.app.WalletApp

/** A dialog's ViewModel: an Orbit host that may also ask its dialog to close (cancelled) or to say an error. */
abstract class BaseDialogViewModel<S : Any, E : Any> : ViewModel(), ContainerHost<S, E> {

    sealed class Command {
        object Close : Command()
        data class Error(val text: String) : Command()
    }

    private val commands = Channel<Command>(Channel.BUFFERED)
    val dialogCommands: Flow<Command> get() = commands.receiveAsFlow()

    protected fun close() {
        commands.trySend(Command.Close)
    }

    protected fun showError(text: String) {
        commands.trySend(Command.Error(text))
    }
}

/** A dialog of the technical support: its dependencies from the tickets' component; its ViewModel may close it or say an error. */
abstract class BaseDialogFragment(@LayoutRes layout: Int) : DialogFragment(layout) {

    abstract fun provideViewModel(): BaseDialogViewModel<*, *>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as WalletApp).tickets.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                provideViewModel().dialogCommands.collect { command ->
                    when (command) {
                        // Cancelled as by back, so the dialog's onCancel tells its caller.
                        BaseDialogViewModel.Command.Close -> dialog?.cancel()
                        is BaseDialogViewModel.Command.Error -> Toast.makeText(requireContext(), command.text, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}

/** What the rating dialog shows. */
data class RateManagerUiModel(val isDissatisfactionVisible: Boolean, val isSendEnabled: Boolean, val isProgressVisible: Boolean)
