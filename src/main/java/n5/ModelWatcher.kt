package n5

/** Whether a watched part of a screen's state changed: when it is not equal. */
object DefaultStrategy {
    fun isChanged(old: Any?, new: Any?) = old != new
}

/** A part of a screen's state ([accessor]) and what is done with it ([callback]) when it changes. */
class Watcher(val accessor: (Any) -> Any?, val callback: (Any) -> Unit, @Suppress("UNUSED_PARAMETER") strategy: DefaultStrategy) {
    internal var last: Any? = null
}

/** Hands a screen's state to its watchers part by part: a part that is there (not null) and changed runs its callback. */
class ModelWatcher(private val watchers: List<Watcher>, @Suppress("UNUSED_PARAMETER") children: Map<Any, Any>) {
    operator fun invoke(state: Any) {
        for (watcher in watchers) {
            val value = watcher.accessor(state) ?: continue
            if (DefaultStrategy.isChanged(watcher.last, value)) {
                watcher.last = value
                watcher.callback(value)
            }
        }
    }
}
