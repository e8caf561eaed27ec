package applicationlist

import diff.DiffItem

/** The applications tab: its rows, the pull's spinner and the current company's name for the toolbar. */
data class ApplicationsState(
    val items: List<DiffItem> = emptyList(),
    val isRefreshing: Boolean = false,
    val company: String? = null,
)
