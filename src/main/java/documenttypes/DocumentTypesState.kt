package documenttypes

/**
 * The documents tab's hub: how many documents await the user ([documents]), whether the company's menu has acts and
 * payslips, how many payslips are unread, and whether the counts are loading. Its screen reads the counts and flags
 * under their view names.
 */
data class DocumentTypesState(
    val documents: Int? = null,
    val isActs: Boolean = false,
    val isPayslips: Boolean = false,
    val payslipsNotReadCount: Int = 0,
    val actsCount: Int? = null,
    val isLoading: Boolean = false,
) {
    val documentsCount: Int? get() = documents
    val payslipsCount: Int get() = payslipsNotReadCount
    val isActsVisible: Boolean get() = isActs
    val isPayslipsVisible: Boolean get() = isPayslips
}

/** What the hub's view shows: the counters (hidden at 0) and which tiles are there. */
data class DocumentTypesUiState(
    val isLoading: Boolean,
    val documentsCount: Int,
    val actsCount: Int,
    val payslipsCount: Int,
    val isActsVisible: Boolean,
    val isPayslipsVisible: Boolean,
)
