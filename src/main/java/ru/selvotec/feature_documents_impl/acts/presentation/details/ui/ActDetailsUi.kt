package ru.selvotec.feature_documents_impl.acts.presentation.details.ui

import diff.DiffItem

/** Builds the act's rows from its state (the screen's mapping). */
class ActDetailsMapper

/** What an act's details show: the rows, the signed marks, the load's spinner, the Sign button. */
data class ActDetailsUiState(
    val mainItems: List<DiffItem>,
    val isEmployeeSigned: Boolean,
    val isCompanySigned: Boolean,
    val isLoading: Boolean,
    val signButtonState: SignButtonState,
) {
    /** Sign: not offered, offered, signing. */
    enum class SignButtonState { NONE, ACTIVE, SIGNING }
}
