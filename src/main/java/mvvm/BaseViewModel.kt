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

    /** An event for the screen, heard once by whoever observes it. */
    open class MutableEvent<E> {
        internal val data = LiveEvent<E>()
        val liveData: LiveData<E> get() = data
    }
}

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
