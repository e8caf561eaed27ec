package result

import failure.Failure

/** A request's outcome as the identification's search takes it: its data, or why it failed. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    object Loading : ApiResult<Nothing>()
    data class Error(val failure: Failure) : ApiResult<Nothing>()
}
