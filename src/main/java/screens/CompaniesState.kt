package screens

import items.CompanyItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The companies screen: the rows, how loading goes, whether another page can come. */
data class CompaniesState(
    val companies: List<CompanyItem>,
    val loadingState: LoadingState,
    val canLoadMore: Boolean
)
