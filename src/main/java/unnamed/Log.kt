package unnamed

import timber.log.Timber

/** Debug log line tagged with the simple class name of source. */
fun log(source: Any, message: String) {
    Timber.tag(source.javaClass.simpleName).d(message)
}

fun log(message: String) {
    Timber.d(message)
}

fun log(error: Throwable) {
    Timber.e(error)
}
