package ticketsui

import android.graphics.Rect
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cards.baranka.R
import diff.DiffItem
import ru.sollazo.feature_technical_support.tickets.presentation.list.ui.TicketsFragment
import ru.zalsavel.core.presentation.model.LoadingState
import ticketsitems.TicketItem

/** The tickets list's base: the list's screen keeps the bottom bar unless it says otherwise. */
abstract class BaseFragment(@LayoutRes layout: Int) : SupportFragment(layout) {
    open val shouldShowNavigation: Boolean get() = true

    override val showsBottomNavigation: Boolean get() = shouldShowNavigation
}

/** What the tickets screen shows. */
data class TicketsViewState(val items: List<DiffItem>, val loadingState: LoadingState, val isEmpty: Boolean, val isCreationEnabled: Boolean)

/** A line between two tickets (not under the creation limit's notice, nor under the last ticket). */
object DividerItemFilter : (DiffItem, DiffItem?) -> Boolean {
    override fun invoke(item: DiffItem, next: DiffItem?) = item is TicketItem && next is TicketItem
}

/** Asks for the next page of tickets when the list's last rows come into view. */
class ScrollPaginationListener(private val layoutManager: LinearLayoutManager, private val fragment: TicketsFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) fragment.viewModel.loadNextPage()
    }
}

/** The pull to refresh takes only at the list's top. */
class ScrollRefreshListener(private val fragment: TicketsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.srTickets)?.isEnabled = !recyclerView.canScrollVertically(-1)
    }
}

/** Room under the last ticket, so the list scrolls clear of the new ticket's button. */
class TicketsScrollListener(private val fragment: TicketsFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val button = fragment.view?.findViewById<View>(R.id.fabTicketsCreation) ?: return
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom = button.height + 2 * button.paddingBottom
    }
}
