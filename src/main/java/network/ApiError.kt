package network

import apiresult.ApiResult
import ru.selvotec.core.data.api.error.ApiErrorResp

/** Why a call to the server failed: the server said why, no connection, something else, or the call was cancelled. */
sealed class ApiError {
    data class Server(val model: ApiErrorResp) : ApiError()
    object Network : ApiError()
    data class Unexpected(val exception: Throwable) : ApiError()
    object Cancelled : ApiError()
}

/** The outcome of a request whose failure is told as an [ApiError]. */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    object Loading : Result<Nothing>()
    data class Failure(val error: ApiError) : Result<Nothing>()
}

/** The same outcome told as an [ApiError]. */
fun <T> result.Result<T>.toNetworkResult(): Result<T> = when (this) {
    is result.Result.Success -> Result.Success(data)
    result.Result.Loading -> Result.Loading
    is result.Result.Failure -> Result.Failure(
        when (val error = error) {
            is ApiResult.ValidationFailure -> ApiError.Server(error.model)
            ApiResult.NetworkFailure -> ApiError.Network
            is ApiResult.ExceptionFailure -> ApiError.Unexpected(error.throwable)
            ApiResult.CancelledFailure -> ApiError.Cancelled
        }
    )
}
