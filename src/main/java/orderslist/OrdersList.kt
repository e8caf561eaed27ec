package orderslist

import adapters.LoadingItem
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import cards.baranka.R
import emptydelegates.EmptyState
import ru.selvotec.feature_orders_impl.orders.presentation.list.main.OrdersFragment
import ru.selvotec.feature_orders_impl.orders.presentation.list.main.OrdersSideEffect
import ru.selvotec.feature_orders_impl.orders.presentation.list.main.OrdersViewModel
import state.OrdersState
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem.OrdersMenu
import stringdelegates.StringItem

/** The orders screen's base: its ViewModel from the program's factory, and what it does with the ViewModel's effects. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : BaseFragment<OrdersViewModel>(layoutId) {

    /** The company chooser (the main screen's) and the notifications, an order's details, the user's orders, the schedule, the map. */
    fun handleSideEffect(effect: OrdersSideEffect) {
        when (effect) {
            OrdersSideEffect.OpenCompanyChooser -> requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.findNavController()?.navigate(R.id.companiesFragment)
            OrdersSideEffect.OpenNotifications -> findNavController().navigate(R.id.notificationsFragment)
            is OrdersSideEffect.OpenOrder -> findNavController().navigate(R.id.orderDetailsFragment,
                androidx.core.os.bundleOf("order" to effect.order, "requestKey" to "ORDERS_ORDER_DETAILS_REQUEST_KEY"))
            is OrdersSideEffect.OpenMenu -> findNavController().navigate(
                if (effect.menu == OrdersMenu.MY_ORDERS) R.id.userOrdersFragment else R.id.ordersScheduleFragment)
            OrdersSideEffect.OpenMap -> findNavController().navigate(R.id.ordersMapFragment)
        }
    }
}

/** Whether the orders are still loading. */
object LoadingItemDelegate : (OrdersState) -> Boolean {
    override fun invoke(state: OrdersState) = state.content.contains(LoadingItem)
}

/** Whether there are no orders. */
object EmptyItemDelegate : (OrdersState) -> Boolean {
    override fun invoke(state: OrdersState) = state.content.any { it is EmptyState }
}

/** The rows. */
object OrderItemDelegate : (OrdersState) -> List<Any> {
    override fun invoke(state: OrdersState) = state.content
}

/** Whether the last load failed. */
object ErrorItemDelegate : (OrdersState) -> Boolean {
    override fun invoke(state: OrdersState) = state.hasError
}

/** A load is done: the pull's spinner stops. */
class LoadingItemHandler(private val fragment: OrdersFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        if (!loading) fragment.view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srOrders)?.isRefreshing = false
    }
}

/** With no orders, the map has nothing to show. */
class EmptyItemHandler(private val fragment: OrdersFragment) : (Boolean) -> Unit {
    override fun invoke(empty: Boolean) {
        fragment.view?.findViewById<android.view.View>(R.id.fabOrdersMap)?.isEnabled = !empty
    }
}

/** The rows go to the list. */
class OrderItemHandler(private val fragment: OrdersFragment) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        (fragment.view?.findViewById<RecyclerView>(R.id.rvOrders)?.adapter as? com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter<Any>)?.items = items
    }
}

/** A failed load is said. */
class ErrorItemHandler(private val fragment: OrdersFragment) : (Boolean) -> Unit {
    override fun invoke(error: Boolean) {
        if (error) Toast.makeText(fragment.requireContext(), R.string.orders_error, Toast.LENGTH_SHORT).show()
    }
}

/** Rows keep 16dp from the sides. */
class OrdersSpacingProvider(private val fragment: OrdersFragment) : (Int) -> Int {
    override fun invoke(position: Int) = (16 * fragment.resources.displayMetrics.density).toInt()
}

/** A category's title keeps 16dp from the rows above it. */
class OrdersDividerProvider(private val fragment: OrdersFragment) : (Int) -> Int {
    override fun invoke(position: Int): Int {
        val row = (fragment.view?.findViewById<RecyclerView>(R.id.rvOrders)?.adapter as? com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter<*>)
            ?.items?.getOrNull(position)
        return if (row is StringItem && row.orderId == null) (16 * fragment.resources.displayMetrics.density).toInt() else 0
    }
}

/** Near the end of the list, the next page of orders is asked for. */
class PaginationScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: OrdersFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 5) fragment.viewModel.loadMore()
    }
}
