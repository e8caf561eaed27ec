package ru.selvotec.core_domain.model

import ru.selvotec.core.data.api.error.ApiErrorResp

/** A request's outcome, as the taxes take it: its data, still loading, or why it failed. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    object Loading : ApiResult<Nothing>()
    data class Error(val failure: ApiFailure) : ApiResult<Nothing>()
}

/** Why a request failed: the server's refusal, no connection, another HTTP failure, anything else. */
sealed class ApiFailure {
    data class Api(val error: ApiErrorResp) : ApiFailure()
    object Network : ApiFailure()
    data class Http(val error: Throwable) : ApiFailure()
    data class Other(val error: Throwable) : ApiFailure()
}
