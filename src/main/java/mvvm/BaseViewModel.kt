package mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pinkman.Pinkman
import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent

/** A ViewModel of a screen [S] with its one-shot events: refused fields, error messages, a lost connection. */
abstract class BaseViewModel<S>(protected val pinkman: Pinkman) : ViewModel() {

    /** The refused fields of a request with the first message to show. */
    val fieldErrorEvent = MutableEvent<Pair<List<ApiErrorFieldResp>, String>>()
    val errorMessageEvent = MutableEvent<ErrorEvent>()
    val cancelEvent = MutableEvent<Unit>()
    val networkErrorEvent = MutableEvent<Unit>()

    /** The same events as the identification's search names them, and its own: a refusal without words, a reload. */
    val validationErrors get() = fieldErrorEvent
    val networkError get() = networkErrorEvent
    val cancelledError get() = cancelEvent
    val genericError = MutableEvent<Unit>()
    val reload = MutableEvent<Unit>()

    /** The last request again (none by default). */
    open fun retry() = Unit

    fun <T> setState(state: MutableState<T>, value: T) = state.liveData.postValue(value)

    fun <E> sendValue(event: MutableEvent<E>, value: E) = event.data.postValue(value)

    fun sendEvent(event: MutableEvent<Unit>) = event.data.postValue(Unit)

    /** An event for the screen, heard once by whoever observes it. */
    open class MutableEvent<E> {
        internal val data = LiveEvent<E>()
        val liveData: LiveData<E> get() = data
    }

    /** A value the screen shows, the last one kept (set on the main thread, or posted). */
    open class MutableState<T>(initial: T) {
        val liveData = MutableLiveData(initial)

        @Suppress("UNCHECKED_CAST")
        val value: T get() = liveData.value as T
    }

    /** The same, as the identification's screens name it. */
    class StateValue<T>(initial: T) : MutableState<T>(initial)

    /** A value the screen shows, none at first. */
    class State<T>(initial: T?) : MutableState<T?>(initial)
}

/** The event goes to the screen (from any thread). */
fun <E> BaseViewModel.MutableEvent<E>.send(value: E) = data.postValue(value)

/** An event that carries nothing goes to the screen. */
fun BaseViewModel.MutableEvent<Unit>.trigger() = data.postValue(Unit)

/** The state becomes [value] (from any thread). */
fun <T> BaseViewModel.MutableState<T>.postState(value: T) = liveData.postValue(value)

/** LiveData that hands each value to its observers once. */
class LiveEvent<E> : MutableLiveData<E>() {
    private var pending = false

    override fun setValue(value: E) {
        pending = true
        super.setValue(value)
    }

    override fun observe(owner: androidx.lifecycle.LifecycleOwner, observer: androidx.lifecycle.Observer<in E>) {
        super.observe(owner) { if (pending) { pending = false; observer.onChanged(it) } }
    }
}

/** Sends the value from any thread. */
fun <E> postEvent(event: BaseViewModel.MutableEvent<E>, value: E) = event.data.postValue(value)

/** Sends the value (posted, so any thread). */
fun <E> sendEvent(event: BaseViewModel.MutableEvent<E>, value: E) = postEvent(event, value)

/** Sends an event that carries nothing. */
fun triggerEvent(event: BaseViewModel.MutableEvent<Unit>) = postEvent(event, Unit)

/** The state becomes what the reducer makes of it. */
fun <S> updateState(state: MutableStateFlow<S>, reducer: (S) -> S) = state.update(reducer)
