package callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesFragment

/** A pull on the list loads the companies again from the first page. */
class RefreshListener(@Suppress("UNUSED_PARAMETER") id: Int, private val fragment: CompaniesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.refresh()
    }
}
