package km

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/** What a code-confirmation screen is asked to show besides its state. */
sealed class ViewEvent {
    object ShowLoading : ViewEvent()
    object HideLoading : ViewEvent()
    object ShowSuccess : ViewEvent()
    /** The server failed (5xx). */
    object ShowServerError : ViewEvent()
    /** The server's refusal, its title and message. */
    data class ShowError(val error: ErrorEvent) : ViewEvent()
    /** The server refused fields; the message to show. */
    data class ShowValidationErrors(val fields: List<ApiErrorFieldResp>, val message: StringResource) : ViewEvent()
}
