package requesterror

import ru.selvotec.core.data.api.error.ApiErrorFieldResp

/** Why a request failed. */
sealed class RequestError {
    /** The server refused it and said why. */
    data class Api(val apiError: ApiError) : RequestError()
    object Network : RequestError()
    /** The server refused it without saying why: only the status code is known. */
    data class Http(val info: HttpErrorInfo) : RequestError()
    object Cancelled : RequestError()
}

/** The server's refusal: its title, its message and the fields it refused with theirs. */
data class ApiError(val title: String?, val message: String?, val validationErrors: List<ApiErrorFieldResp>?)

/** A refusal's HTTP status code. */
data class HttpErrorInfo(val code: Int)
