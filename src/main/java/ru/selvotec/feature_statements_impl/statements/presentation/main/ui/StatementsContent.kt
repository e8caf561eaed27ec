package ru.selvotec.feature_statements_impl.statements.presentation.main.ui

import common.CompanyInfo
import diff.DiffItem
import ru.zalsavel.core.presentation.model.LoadingState

/** What the statements tab's view shows: the header and rows, the company, the loading, whether there is none. */
data class StatementsContent(
    val items: List<DiffItem>,
    val selectedCompany: CompanyInfo,
    val loadingState: LoadingState,
    val isContentEmpty: Boolean,
)
