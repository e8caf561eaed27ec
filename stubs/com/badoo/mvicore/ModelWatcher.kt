// Stand-in for MVICore's model watcher (com.github.badoo.mvicore:mvicore-diff, not served here), written from its
// callers: each watch runs its callback with a part of the model, the first time and whenever that part changes
// (by its diff strategy: by value unless another is given).
package com.badoo.mvicore

/** Whether a watched part changed between two models. */
fun interface DiffStrategy<in R> {
    fun isChanged(old: R, new: R): Boolean
}

/** Changed when not equal. */
object ByValueDiff : DiffStrategy<Any?> {
    override fun isChanged(old: Any?, new: Any?) = old != new
}

class ModelWatcher<T>(watchers: List<Watcher<T, *>>, @Suppress("UNUSED_PARAMETER") dividers: Map<Any, Any> = emptyMap()) {

    @Suppress("UNCHECKED_CAST")
    private val watchers = watchers as List<Watcher<T, Any?>>

    class Watcher<T, R>(val accessor: (T) -> R, val callback: (R) -> Unit, val diff: DiffStrategy<R> = ByValueDiff) {
        /** The same watcher as some screens name its parts: the model's row, its presenter, its differ. */
        constructor(row: (T) -> R, presenter: (R) -> Unit, differ: DiffStrategy<R>, vararg named: Unit) : this(row, presenter, differ)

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

    /** The same as invoke: the model's parts that changed reach their callbacks. */
    fun update(data: T) = invoke(data)

    /** The same as invoke. */
    fun watch(model: T) = invoke(model)

    /** The same as invoke. */
    fun submit(model: T) = invoke(model)

    /** Forgets what was seen: the next model runs every callback. */
    fun clear() = watchers.forEach { it.seen = false; it.last = null }

    class Builder<T> {
        private val watchers = mutableListOf<Watcher<T, *>>()

        fun <R> watch(accessor: (T) -> R, callback: (R) -> Unit) {
            watchers += Watcher(accessor, callback)
        }

        /** MVICore's short form: `(Model::field) { value -> ... }`, the same as watch. */
        operator fun <R> ((T) -> R).invoke(callback: (R) -> Unit) = watch(this, callback)

        /** The same as watch, for a chain of them. */
        fun <R> register(accessor: (T) -> R, callback: (R) -> Unit): Builder<T> = apply { watch(accessor, callback) }

        /** The same as watch: a part of the model and what is done with it. */
        fun <R> addDelegate(accessor: (T) -> R, callback: (R) -> Unit) = watch(accessor, callback)

        /** The same as watch, for a chain of calls. */
        fun <R> add(accessor: (T) -> R, callback: (R) -> Unit) = apply { watch(accessor, callback) }

        fun build(): ModelWatcher<T> = ModelWatcher(watchers.toList())
    }

    companion object {
        fun <T> build(init: Builder<T>.() -> Unit): ModelWatcher<T> = Builder<T>().apply(init).build()
    }
}

fun <T> modelWatcher(init: ModelWatcher.Builder<T>.() -> Unit): ModelWatcher<T> =
    ModelWatcher.Builder<T>().apply(init).build()
