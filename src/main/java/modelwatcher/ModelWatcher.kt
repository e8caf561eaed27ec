package modelwatcher

/** Whether a watched part of a model changed between two models. */
fun interface DiffStrategy<in R> {
    fun isChanged(old: R, new: R): Boolean
}

/** Changed when not equal. */
object ByValue : DiffStrategy<Any?> {
    override fun isChanged(old: Any?, new: Any?) = old != new
}

/**
 * Hands a screen's model to its views part by part: each watcher's callback runs with its part the first time and
 * whenever that part changed (by the watcher's diff). [dividers] are kept for the callers that pass them.
 */
class ModelWatcher<T>(watchers: List<Watcher<T, *>>, @Suppress("UNUSED_PARAMETER") dividers: Map<Any, Any> = emptyMap()) {

    @Suppress("UNCHECKED_CAST")
    private val watchers = watchers as List<Watcher<T, Any?>>

    class Watcher<T, R>(val accessor: (T) -> R, val callback: (R) -> Unit, val diff: DiffStrategy<R> = ByValue) {
        internal var seen = false
        internal var last: R? = null
    }

    operator fun invoke(model: T) {
        for (watcher in watchers) {
            val value = watcher.accessor(model)
            if (!watcher.seen || watcher.diff.isChanged(watcher.last, value)) {
                watcher.seen = true
                watcher.last = value
                watcher.callback(value)
            }
        }
    }

    fun submit(model: T) = invoke(model)
    fun watch(model: T) = invoke(model)
    fun update(model: T) = invoke(model)

    class Builder<T> {
        private val watchers = mutableListOf<Watcher<T, *>>()

        fun <R> watch(accessor: (T) -> R, callback: (R) -> Unit) {
            watchers += Watcher(accessor, callback)
        }

        fun <R> register(accessor: (T) -> R, callback: (R) -> Unit) = watch(accessor, callback)

        fun build(): ModelWatcher<T> = ModelWatcher(watchers.toList())
    }
}

fun <T, R> watch(accessor: (T) -> R, callback: (R) -> Unit): ModelWatcher.Watcher<T, R> = ModelWatcher.Watcher(accessor, callback)

fun <T> modelWatcher(init: ModelWatcher.Builder<T>.() -> Unit): ModelWatcher<T> = ModelWatcher.Builder<T>().apply(init).build()
