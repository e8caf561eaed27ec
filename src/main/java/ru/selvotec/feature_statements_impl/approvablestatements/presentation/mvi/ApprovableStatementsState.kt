package ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi

import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/**
 * The statements the user approves: those awaiting them (and how many there are in all), the others, the last page
 * loaded (whether it was the last), what loads.
 */
data class ApprovableStatementsState(
    val topStatements: List<StatementModel> = emptyList(),
    val topStatementsCount: Int = 0,
    val otherStatements: List<StatementModel> = emptyList(),
    val page: Int = 0,
    val endReached: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

/** What the approvable statements' screen does next (a statement's approval or rejection is told too). */
abstract class ApprovableStatementsEffect {
    data class OpenStatementDetails(val statement: StatementModel) : ApprovableStatementsEffect()
}
