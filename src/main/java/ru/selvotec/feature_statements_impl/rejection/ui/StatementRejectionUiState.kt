package ru.selvotec.feature_statements_impl.rejection.ui

import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState

/** What the rejection shows: its button's state and the reason's error (none: null or empty). */
data class StatementRejectionUiState(val inputState: ControlState, val inputErrorText: String?)
