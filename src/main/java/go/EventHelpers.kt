package go

import kotlinx.coroutines.flow.MutableSharedFlow

object EventHelpers {
    /** Forgets the events a screen has not taken yet (a restarted screen starts from the new ones). */
    fun reset(events: MutableSharedFlow<*>) = events.resetReplayCache()
}
