package viewevent

import ru.selvotec.core.data.api.error.ApiErrorFieldResp
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core_utils.StringResource

/** What a screen is asked to show besides its state. */
sealed class ViewEvent {
    data class ShowValidationErrors(val fields: List<ApiErrorFieldResp>, val errorMessage: StringResource) : ViewEvent()
    data class ShowErrorEvent(val error: ErrorEvent) : ViewEvent()
    object ShowLoading : ViewEvent()
    object HideLoading : ViewEvent()
    /** No connection. */
    object ShowError : ViewEvent()
    object ShowSuccess : ViewEvent()
}
