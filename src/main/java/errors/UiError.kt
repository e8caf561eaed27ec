package errors

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/** Why a screen's request failed, as the screen says it. */
sealed class UiError {
    data class Validation(val fields: List<ApiErrorFieldResp>, val message: StringResource) : UiError()
    data class Message(val error: ErrorEvent) : UiError()
    object Generic : UiError()
    object Unauthorized : UiError()
    object NoInternet : UiError()
    object Timeout : UiError()
}

/** A failed request: refused with the server's model, no connection, something unexpected, or cancelled. */
sealed class ApiResult {
    data class ApiError(val model: ru.selvotec.core.data.api.error.ApiErrorResp) : ApiResult()
    object NetworkError : ApiResult()
    data class Unexpected(val cause: Throwable) : ApiResult()
    object Cancelled : ApiResult()
}
