package ru.selvotec.feature_statements_impl.statements.presentation.main.mvi

import common.CompanyInfo
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/**
 * The statements tab: the user's statements loaded so far ([page] the last page asked for, [endReached] once a page
 * came empty), the counts of statements awaiting the user's signature and approval, the company, and what loads.
 */
data class StatementsState(
    val items: List<StatementModel> = emptyList(),
    val signableCount: Int? = null,
    val approvedCount: Int? = null,
    val selectedCompany: CompanyInfo = CompanyInfo("", "", isChooserEnabled = false, hasNotifications = false),
    val loadingState: LoadingFlags = LoadingFlags(),
    val page: Int = 0,
    val endReached: Boolean = false,
) {
    data class LoadingFlags(val isLoading: Boolean = false, val isRefreshing: Boolean = false)
}

/** Where the statements tab sends the user. */
sealed class StatementsEffect {
    object Companies : StatementsEffect()
    object Approved : StatementsEffect()
    object Signable : StatementsEffect()
    object Notifications : StatementsEffect()
    data class Details(val statement: StatementModel) : StatementsEffect()
    object Templates : StatementsEffect()
}
