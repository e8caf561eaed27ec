package km

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent

/** What the requisites list is told besides its state: a refusal, no connection, another fault. */
sealed class ViewEvent {
    data class ShowValidationErrors(val fields: List<ApiErrorFieldResp>, val text: String) : ViewEvent()
    data class ShowErrorEvent(val error: ErrorEvent) : ViewEvent()
    object UnknownError : ViewEvent()
    object NetworkError : ViewEvent()
}
