package ru.selvotec.feature_statements_impl.signablestatements.presentation.ui

import items.StatementItem
import ru.zalsavel.core.presentation.model.LoadingState

/** What the statements-to-sign screen shows: the rows and the loading. */
internal data class StatementsUiModel(val items: List<StatementItem>, val loadingState: LoadingState)
