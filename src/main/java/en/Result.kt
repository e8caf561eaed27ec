package en

/** A request's outcome as the requisites list reads it: its [Success.value], or its [Failure.error]. */
sealed class Result<out T> {
    data class Success<T>(val value: T) : Result<T>()
    object Loading : Result<Nothing>()
    data class Failure(val error: fn.ApiResult) : Result<Nothing>()
}
