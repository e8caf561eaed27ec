package ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi

import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/** The statements awaiting the user's signature loaded so far, the next page's token, and what loads. */
internal data class SignableStatementsState(
    val statements: List<StatementModel> = emptyList(),
    val pageToken: String? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

internal sealed class SignableStatementsEffect {
    data class StatementClicked(val statement: StatementModel) : SignableStatementsEffect()
}
