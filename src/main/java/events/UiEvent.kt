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
