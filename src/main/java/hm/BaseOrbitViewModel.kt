package hm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The base of the requisites' orbit ViewModels: besides its state, the screen is sent view events (errors). */
abstract class BaseOrbitViewModel : ViewModel() {

    private val viewEvents = Channel<Any>(Channel.BUFFERED)

    /** Each event goes to one collector once. */
    val events: Flow<Any> get() = viewEvents.receiveAsFlow()

    fun sendEvent(event: Any) {
        viewEvents.trySend(event)
    }
}
