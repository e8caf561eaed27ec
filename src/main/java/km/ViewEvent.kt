package km

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/**
 * What a screen is told besides its state: a refusal (its fields and text, or its title and message), no connection,
 * another fault; and, for the code-confirmation screens, loading and a server's failure.
 */
sealed class ViewEvent {
    data class ShowValidationErrors(val fields: List<ApiErrorFieldResp>, val text: String) : ViewEvent() {
        /** The refusal with its message as UI text (a ready string). */
        constructor(fields: List<ApiErrorFieldResp>, message: StringResource) :
            this(fields, (message as? StringResource.TextResource)?.text.orEmpty())
    }
    data class ShowErrorEvent(val error: ErrorEvent) : ViewEvent()
    object UnknownError : ViewEvent()
    object NetworkError : ViewEvent()
    object ShowLoading : ViewEvent()
    object HideLoading : ViewEvent()
    object ShowSuccess : ViewEvent()
    /** The server failed (5xx). */
    object ShowServerError : ViewEvent()
    /** The server's refusal, its title and message. */
    data class ShowError(val error: ErrorEvent) : ViewEvent()
}
