package apiresult

import ru.selvotec.core.data.api.error.ApiErrorResp

/** Why a call to the server failed. */
sealed class ApiResult {
    /** The server refused the request and said why. */
    data class ValidationFailure(val model: ApiErrorResp) : ApiResult() {
        val apiError get() = model
    }
    object NetworkFailure : ApiResult()
    data class ExceptionFailure(val throwable: Throwable) : ApiResult()
    object CancelledFailure : ApiResult()
}
