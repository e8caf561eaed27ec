package modelwatcher

import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher

/** MVICore's diff by value, under the name the tickets' and the top-up's screens import. */
typealias ByValue = ByValueDiff

/** A watcher of one part of a model, as the ticket list makes them. */
fun <T, R> watch(accessor: (T) -> R, callback: (R) -> Unit): ModelWatcher.Watcher<T, R> = ModelWatcher.Watcher(accessor, callback)
