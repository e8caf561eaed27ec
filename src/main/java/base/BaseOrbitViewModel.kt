package base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import errors.UiError
import events.UiEvent
import viewevent.ViewEvent

/** The base of the wallet's orbit ViewModels (ContainerHost): besides its state, a screen is sent view events. */
abstract class BaseOrbitViewModel : ViewModel() {

    private val viewEvents = Channel<ViewEvent>(Channel.BUFFERED)

    /** Loading, errors and the like for the screen; each event goes to one collector once. */
    val events: Flow<ViewEvent> get() = viewEvents.receiveAsFlow()

    protected fun postEvent(event: ViewEvent) {
        viewEvents.trySend(event)
    }

    /** A failed request, said as the screen says it: a refusal with its fields or message, else no connection. */
    protected fun showError(error: UiError) = postEvent(
        when (error) {
            is UiError.Validation -> ViewEvent.ShowValidationErrors(error.fields, error.message)
            is UiError.Message -> ViewEvent.ShowErrorEvent(error.error)
            UiError.NoInternet, UiError.Timeout -> ViewEvent.ShowError
            UiError.Generic, UiError.Unauthorized -> ViewEvent.HideLoading
        }
    )

    /** A failed request told in the documents screens' words, said as the other screens say it. */
    protected fun sendEvent(event: UiEvent) = postEvent(
        when (event) {
            is UiEvent.ValidationError -> ViewEvent.ShowValidationErrors(event.errors, event.message)
            is UiEvent.ShowError -> ViewEvent.ShowErrorEvent(event.error)
            UiEvent.NetworkError -> ViewEvent.ShowError
            UiEvent.GenericError, UiEvent.ServerError, UiEvent.Unauthorized -> ViewEvent.HideLoading
        }
    )
}
