package common

import mvvm.BaseViewModel

/** The state becomes [value] (on the main thread); the screen hears it only when it changed. */
fun <T> BaseViewModel.MutableState<T>.update(value: T) {
    if (liveData.value != value) liveData.value = value
}

/** An event that carries nothing goes to the screen. */
fun BaseViewModel.MutableEvent<Unit>.emit() = data.postValue(Unit)

/** The same, as the signing's screens name it. */
fun BaseViewModel.MutableEvent<Unit>.call() = data.postValue(Unit)
