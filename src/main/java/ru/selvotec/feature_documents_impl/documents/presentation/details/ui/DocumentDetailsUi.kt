package ru.selvotec.feature_documents_impl.documents.presentation.details.ui

import diff.DiffItem

/** Builds the details screen's rows from its state (the screen's buildUiState). */
class DocumentDetailsMapper

/** What the document's details show: the rows, the pull's and first load's spinners, the buttons. */
data class DocumentDetailsUiState(
    val items: List<DiffItem>,
    val isRefreshing: Boolean,
    val isLoading: Boolean,
    val isProcessing: Boolean,
    val signButtonState: SignButtonState,
    val isRejectButtonVisible: Boolean,
) {
    /** Sign: not offered, offered, signing. */
    enum class SignButtonState { NONE, ACTIVE, SIGNING }
}
