package events

import androidx.lifecycle.Observer

/** Observes one-shot events: each value the source sends is handed to [onEvent]. */
class BroadcastEventObserver<T>(private val onEvent: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) onEvent(value)
    }
}
