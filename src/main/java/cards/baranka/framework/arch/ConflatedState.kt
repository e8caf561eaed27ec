package cards.baranka.framework.arch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the latest state of a screen. It is set from any thread; observers get the latest state
 * on the main thread while their owner is started, and every later one, each time it is set.
 */
class ConflatedState<T> : ReadWriteProperty<Any?, T> {

    private val flow = MutableSharedFlow<T>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The running observers of each owner. */
    private val observers = HashMap<LifecycleOwner, MutableSet<Job>>()

    /** Throws until the first state is set. */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        flow.replayCache.lastOrNull() ?: throw IllegalStateException("No state has been set yet")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        flow.tryEmit(value)
    }

    /** block runs with the state both as receiver and as its argument. */
    fun observe(owner: LifecycleOwner, block: T.(T) -> Unit) {
        val job = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { block(it, it) }
            }
        }
        observers.getOrPut(owner) { mutableSetOf() } += job
        job.invokeOnCompletion { observers[owner]?.run { remove(job); if (isEmpty()) observers.remove(owner) } }
    }

    /** Ends the owner's observers. */
    fun removeObservers(owner: LifecycleOwner) = observers[owner]?.toList()?.forEach { it.cancel() }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) = observe(owner) { state -> observer.onChanged(state) }
}
