package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.selvotec.core.presentation.ErrorEvent
import viewevent.ViewEvent

/** A screen's view model with an Orbit container; besides its state, its screen may be sent view events. */
abstract class BaseOrbitViewModel : ViewModel() {

    private val viewEvents = Channel<ViewEvent>(Channel.BUFFERED)

    /** Loading, errors and the like for the screen; each event goes to one collector once. */
    val events: Flow<ViewEvent> get() = viewEvents.receiveAsFlow()

    protected fun postEvent(event: ViewEvent) {
        viewEvents.trySend(event)
    }

    /** The answers to a failed call (ErrorHandler's outcomes): no connection is said as such, a refusal, a server's or any other failure plainly. */
    protected fun onRetry() = postEvent(ViewEvent.ShowError)
    protected fun onDismiss() = postEvent(ViewEvent.ShowErrorEvent(ErrorEvent("", "")))
    protected fun onReload() = onDismiss()
    protected fun onClose() = onDismiss()
}

/** Builds a screen's view model from what its screen holds. */
fun interface ViewModelHolder {
    fun create(): ViewModel
}

/** A factory that builds the view model through the screen's holder. */
class BaseOrbitViewModelFactory(private val holder: () -> ViewModelHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = holder().create() as T
}
