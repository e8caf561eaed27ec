package event

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/** What the requisites' pop-up is told besides its state: a refusal, no connection, another fault. */
sealed class ViewEvent {
    data class ShowValidationErrors(val errors: List<ApiErrorFieldResp>, val generalMessage: StringResource) : ViewEvent()
    data class ShowErrorEvent(val errorEvent: ErrorEvent) : ViewEvent()
    object ShowUnknownError : ViewEvent()
    object ShowNetworkError : ViewEvent()
}
