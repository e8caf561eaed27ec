package core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pinkman.Pinkman

/** A ViewModel of the wallet's PIN-guarded screens, with one-shot events for its screen. */
abstract class BaseViewModel<T>(protected val pinkman: Pinkman) : ViewModel() {

    /** An event for the screen: the last value sent, as LiveData. */
    class MutableEvent<E> {
        private val data = MutableLiveData<E>()
        val liveData: LiveData<E> get() = data

        fun send(value: E) = data.postValue(value)
    }
}

fun BaseViewModel.MutableEvent<Unit>.send() = send(Unit)
