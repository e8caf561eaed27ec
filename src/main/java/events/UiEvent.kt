package events

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/** What a screen is told of a failed request. */
sealed class UiEvent {
    data class ValidationError(val errors: List<ApiErrorFieldResp>, val message: StringResource) : UiEvent()
    data class ShowError(val error: ErrorEvent) : UiEvent()
    object GenericError : UiEvent()
    object NetworkError : UiEvent()
    object Unauthorized : UiEvent()
    object ServerError : UiEvent()
}

/** A failed request as its screen is told of it: the server's fields or message, no connection, or the status. */
fun requesterror.RequestError.toUiEvent(): UiEvent? = when (this) {
    is requesterror.RequestError.Api -> {
        val errors = apiError.validationErrors
        if (errors != null) {
            UiEvent.ValidationError(errors, ru.selvotec.core_utils.formatErrorMessage(errors.firstOrNull()?.messages?.firstOrNull() ?: apiError.message.orEmpty()))
        } else if (!apiError.title.isNullOrEmpty() || !apiError.message.isNullOrEmpty()) {
            UiEvent.ShowError(ErrorEvent(apiError.title.orEmpty(), apiError.message.orEmpty()))
        } else {
            UiEvent.GenericError
        }
    }
    requesterror.RequestError.Network -> UiEvent.NetworkError
    is requesterror.RequestError.Http -> when (info.code) {
        401 -> UiEvent.Unauthorized
        in 500..599 -> UiEvent.ServerError
        else -> UiEvent.GenericError
    }
    requesterror.RequestError.Cancelled -> null
}
