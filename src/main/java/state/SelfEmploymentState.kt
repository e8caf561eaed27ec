package state

import status.SelfEmploymentStatus

/** The self-employment screen: loading, or the status (its title, detail, whether a check runs, whether one may start). */
sealed class SelfEmploymentState {
    object Loading : SelfEmploymentState()
    data class Content(val title: String, val detail: String?, val isChecking: Boolean, val canCheck: Boolean) : SelfEmploymentState()
}

fun toUiState(status: SelfEmploymentStatus): SelfEmploymentState =
    SelfEmploymentState.Content(status.title, status.detail, status.processing.inProgress, status.canCheck && !status.processing.inProgress)
