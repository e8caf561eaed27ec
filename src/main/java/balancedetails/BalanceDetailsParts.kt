package balancedetails

import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.selvotec.feature_balances_impl.presentation.details.BalanceDetailsFragment
import ru.selvotec.feature_balances_impl.presentation.details.BalanceDetailsViewModel

/** A balance's details: its rows, whether they are being loaded. */
data class BalanceDetailsViewState(val items: List<Any> = emptyList(), val isLoading: Boolean = false)

object BalanceDetailsStateChangeRenderer : (BalanceDetailsViewState) -> List<Any> {
    override fun invoke(state: BalanceDetailsViewState) = state.items
}

object BalanceDetailsLoadingRenderer : (BalanceDetailsViewState) -> Boolean {
    override fun invoke(state: BalanceDetailsViewState) = state.isLoading
}

/** The details' base: the ViewModel from its factory, the NavController. */
internal abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<BalanceDetailsViewModel>(layoutId) {
    val navController: NavController get() = findNavController()

    override fun isBottomNavigationVisible(): Boolean = false
}

/** Near the list's end the next page of operations is asked for. */
internal class BalanceDetailsDecoration(private val layoutManager: LinearLayoutManager, private val fragment: BalanceDetailsFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) fragment.viewModel.onScrolledToEnd()
    }
}
