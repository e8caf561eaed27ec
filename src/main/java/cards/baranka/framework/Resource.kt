package cards.baranka.framework

/**
 * A value a screen waits for: still loading, nothing there, there, or failed.
 */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()

    object Empty : Resource<Nothing>()

    data class Success<out T>(val data: T) : Resource<T>()

    /** A failure, told either by what was thrown or by a message. */
    class Error(val throwable: Throwable?, val message: String?) : Resource<Nothing>() {
        constructor(throwable: Throwable) : this(throwable, throwable.message)
        constructor(message: String) : this(null, message)

        override fun toString(): String = "Error(throwable=$throwable, message=$message)"
    }
}

inline fun <T> Resource<T>.onSuccess(action: (T) -> Unit): Resource<T> {
    if (this is Resource.Success) action(data)
    return this
}

inline fun <T> Resource<T>.onError(action: (Resource.Error) -> Unit): Resource<T> {
    if (this is Resource.Error) action(this)
    return this
}

inline fun <T> Resource<T>.onEmpty(action: () -> Unit): Resource<T> {
    if (this is Resource.Empty) action()
    return this
}

inline fun <T> Resource<T>.onLoading(action: () -> Unit): Resource<T> {
    if (this is Resource.Loading) action()
    return this
}

/** The data of a success, default otherwise. */
fun <T> Resource<T>.orElse(default: T): T = if (this is Resource.Success) data else default
