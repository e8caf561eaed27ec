package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dispatchers.DispatcherProvider
import pinkman.Pinkman

/** A documents screen's ViewModel: its values and events as LiveData, and whether a pull's reload runs ([refreshing]). */
abstract class ViewModelBase(protected val pinkman: Pinkman, protected val dispatcher: DispatcherProvider) : ViewModel() {

    val refreshing: StateValue<Boolean> = StateValue(false)

    /** A value the screen shows, the last one kept. */
    class StateValue<T>(initial: T) {
        internal val data = MutableLiveData(initial)
        val liveData: LiveData<T> get() = data
        val value: T get() = data.value as T

        fun post(value: T) = data.postValue(value)
    }

    /** An event for the screen, heard once. */
    class MutableEvent<T> {
        internal val data = MutableLiveData<T?>()
        val liveData: LiveData<T?> get() = data

        fun emit(value: T) = data.postValue(value)
    }
}
