package screens

import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.LoadingItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.DiffItem
import items.CompanyItem
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesEffect
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesFragment
import ru.zalsavel.core.presentation.model.LoadingState

/** The rows: the companies, then a loading row while another page can come. */
private fun CompaniesFragment.showRows() {
    val state = viewModel.container.stateFlow.value
    @Suppress("UNCHECKED_CAST")
    val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as AsyncListDifferDelegationAdapter<DiffItem>
    adapter.items = state.companies + if (state.canLoadMore && state.companies.isNotEmpty()) listOf(LoadingItem) else emptyList()
}

class CompaniesHandler(private val fragment: CompaniesFragment) : (List<CompanyItem>) -> Unit {
    override fun invoke(companies: List<CompanyItem>) = fragment.showRows()
}

class CanLoadMoreHandler(private val fragment: CompaniesFragment) : (Boolean) -> Unit {
    override fun invoke(canLoadMore: Boolean) = fragment.showRows()
}

/** The pull spinner while loading the first page or refreshing; the empty or error text when there is no row. */
class LoadingStateHandler(private val fragment: CompaniesFragment) : (LoadingState) -> Unit {
    override fun invoke(state: LoadingState) {
        val view = fragment.requireView()
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = state == LoadingState.REFRESHING || state == LoadingState.LOADING
        val info = view.findViewById<TextView>(R.id.emptyText)
        info.isVisible = state == LoadingState.EMPTY || state == LoadingState.ERROR
        info.setText(if (state == LoadingState.ERROR) R.string.companies_error else R.string.companies_empty)
    }
}

/** Near the list's end the next page is asked for. */
class PaginationScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: CompaniesFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val state = fragment.viewModel.container.stateFlow.value
        if (dy > 0 && state.canLoadMore && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            fragment.viewModel.loadMore()
        }
    }
}

/** Back leaves the companies screen. */
class BackPressCallback(private val fragment: CompaniesFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!fragment.findNavController().popBackStack()) fragment.requireActivity().finish()
    }
}

/**
 * The company is chosen (and its terms handled): the caller hears it under its request key (the main screen's tabs
 * give none: it hears under [MAIN_COMPANIES_REQUEST_KEY]), and the screen closes.
 */
internal fun CompaniesFragment.reportCompany(companyId: Long) {
    setFragmentResult(arguments?.getString("requestKey") ?: MAIN_COMPANIES_REQUEST_KEY, bundleOf("companyId" to companyId))
    findNavController().popBackStack()
}

const val MAIN_COMPANIES_REQUEST_KEY = "mainCompaniesRequestKey"

/** The chosen company's terms are signed. */
class CompanyTermsResultListener(private val fragment: CompaniesFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        fragment.requireView().post { fragment.reportCompany(fragment.viewModel.currentCompanyId()) }
    }
}

/** A picked company becomes the current one; its terms follow when unsigned, else the caller hears of it. */
class CompaniesEffectHandler(private val fragment: CompaniesFragment) : (CompaniesEffect) -> Unit {
    override fun invoke(effect: CompaniesEffect) {
        when (effect) {
            is CompaniesEffect.OpenCompany -> fragment.viewModel.selectCompany(effect.item)
            is CompaniesEffect.CompanyChosen -> fragment.reportCompany(effect.companyId)
            is CompaniesEffect.OpenCompanyTerms -> fragment.findNavController().navigate(
                R.id.action_companiesFragment_to_companyTermsFragment,
                bundleOf("canGoBack" to false, "companyId" to effect.companyId, "requestKey" to "companiesCompanyTermsRequestKey")
            )
        }
    }
}
