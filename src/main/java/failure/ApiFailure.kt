package failure

import ru.selvotec.core.data.api.error.ApiErrorFieldResp

/** What the server said when it refused a request. */
data class ServerErrorModel(val title: String?, val detail: String?, val fieldErrors: List<ApiErrorFieldResp>?)

/** Why a request failed: refused by the server, no connection, or another fault. */
sealed class ApiFailure {
    data class ServerError(val errorModel: ServerErrorModel) : ApiFailure()
    object NetworkError : ApiFailure()
    data class HttpError(val response: Throwable) : ApiFailure()
}

/** A request's outcome as the requisites' pop-up reads it. */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error(val failure: ApiFailure) : Result<Nothing>()
}
