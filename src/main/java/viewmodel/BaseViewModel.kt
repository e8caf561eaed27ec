package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pinkman.Pinkman
import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent

/**
 * A ViewModel of the wallet's PIN-guarded screens with LiveData states and one-shot events: the errors' events
 * (refused fields, an error to show, a generic one, no connection), reload, dismiss, and the end of the session.
 */
abstract class BaseViewModel<D>(protected val pinkman: Pinkman) : ViewModel() {

    val fieldErrorEvent = MutableEvent<Pair<List<ApiErrorFieldResp>, String>>()
    val errorEvent = MutableEvent<ErrorEvent>()
    val genericErrorEvent = MutableEvent<Unit>()
    val networkErrorEvent = MutableEvent<Unit>()
    val reloadEvent = MutableEvent<Unit>()
    val dismissEvent = MutableEvent<Unit>()
    /** The session ended: the screen leaves for the sign-in. */
    val sessionEndedEvent = MutableEvent<Unit>()

    /** A state for the screen: its value, as LiveData. */
    class ViewState<S>(initial: S) {
        internal val data = MutableLiveData(initial)
        val liveData: LiveData<S> get() = data
    }

    /** An event for the screen. */
    class MutableEvent<E> {
        internal val data = MutableLiveData<E>()
        val liveData: LiveData<E> get() = data
    }

    protected fun <E> sendEvent(event: MutableEvent<E>, value: E) = event.data.postValue(value)

    protected fun sendEvent(event: MutableEvent<Unit>) = event.data.postValue(Unit)

    protected fun <S> sent(state: ViewState<S>, value: S) = state.data.postValue(value)

    /** The server no longer takes the session: the PIN is forgotten and the screen leaves for the sign-in. */
    protected fun resetAuthData() {
        pinkman.removePin()
        sendEvent(sessionEndedEvent)
    }
}
