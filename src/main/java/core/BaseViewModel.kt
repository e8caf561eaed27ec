package core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import pinkman.Pinkman
import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent

/** A ViewModel of the wallet's PIN-guarded screens, with one-shot events for its screen. */
abstract class BaseViewModel<T>(protected val pinkman: Pinkman) : ViewModel() {

    /** The refused fields of a request with the first message to show. */
    val validationErrorEvent = MutableEvent<Pair<List<ApiErrorFieldResp>, String>>()
    val errorEvent = MutableEvent<ErrorEvent>()
    val unknownErrorEvent = MutableEvent<Unit>()
    val networkErrorEvent = MutableEvent<Unit>()

    /** The same events as the self-employment screen names them, and its own: a reload, a dismiss. */
    val fieldErrorEvent get() = validationErrorEvent
    val genericErrorEvent get() = unknownErrorEvent
    val reloadEvent = MutableEvent<Unit>()
    val dismissEvent = MutableEvent<Unit>()

    protected fun <E> sendEvent(event: MutableEvent<E>, value: E) = event.send(value)

    protected fun sendEvent(event: MutableEvent<Unit>) = event.send(Unit)

    protected fun <S> sent(state: ViewState<S>, value: S) = state.data.postValue(value)

    /** The server no longer takes the session: the PIN is forgotten. */
    protected fun resetAuthData() = pinkman.removePin()

    /** A state for the screen: its value, as LiveData. */
    class ViewState<S>(initial: S) {
        internal val data = MutableLiveData(initial)
        val liveData: LiveData<S> get() = data
    }

    /** An event for the screen: each value sent, delivered once, as LiveData. */
    class MutableEvent<E> {
        private val pending = ArrayDeque<E>()
        private val data = object : MutableLiveData<E>() {
            private val wrappers = HashMap<Observer<in E>, Observer<E>>()

            override fun observe(owner: LifecycleOwner, observer: Observer<in E>) =
                super.observe(owner, wrap(observer))

            override fun observeForever(observer: Observer<in E>) = super.observeForever(wrap(observer))

            override fun removeObserver(observer: Observer<in E>) {
                wrappers.entries.removeAll { it.value === observer }
                val wrapper: Observer<in E> = wrappers.remove(observer) ?: observer
                super.removeObserver(wrapper)
            }

            private fun wrap(observer: Observer<in E>) =
                Observer<E> { takePending().forEach { observer.onChanged(it) } }.also { wrappers[observer] = it }
        }
        val liveData: LiveData<E> get() = data

        fun send(value: E) {
            synchronized(pending) { pending.addLast(value) }
            data.postValue(value)
        }

        private fun takePending(): List<E> = synchronized(pending) { pending.toList().also { pending.clear() } }
    }

    /** A state for the screen: its current value, as LiveData. */
    class MutableState<S>(initial: S) {
        internal val data = MutableLiveData(initial)
        val liveData: LiveData<S> get() = data

        /** The current value. */
        @Suppress("UNCHECKED_CAST")
        val value: S get() = data.value as S
    }

    /** A tab's badge: shown with a count, or hidden. */
    class BadgeState<C> {
        val holder = Holder<C>()

        class Holder<C> {
            val flow = MutableStateFlow<Badge<C>>(Badge.Hidden)
        }

        sealed class Badge<out C> {
            data class Shown<C>(val count: C) : Badge<C>()
            object Hidden : Badge<Nothing>()
        }
    }
}

fun BaseViewModel.MutableEvent<Unit>.send() = send(Unit)

/** Sets the state on the main thread. */
fun <S> BaseViewModel.MutableState<S>.setValue(value: S) { data.value = value }

/** Sets the state from any thread. */
fun <S> BaseViewModel.MutableState<S>.postValue(value: S) = data.postValue(value)

/** Sends a event that carries nothing. */
fun BaseViewModel.MutableEvent<Unit>.call() = send(Unit)
