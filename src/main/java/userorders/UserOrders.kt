/*
 * Shows the user's orders on four pager pages: one page for each of three statuses, plus a last
 * page for all orders. The pager adapter puts a page's status into the fragment's arguments under
 * "status". The page fragment reads it back when the application's factory builds that page's view
 * model. The view model loads up to 50 orders when it is created and again on each pull, and
 * publishes them through a state flow. The fragment turns each order into a two-line row and, on a
 * tap, finds the order by id in the current state and opens its details.
 */
package userorders

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import formatting.Formatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import network.Result
import repository.OrdersRepository
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_orders_impl.orders.domain.model.UserOrderStatus
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import stringdelegates.StringItem
import stringdelegates.stringItemAdapterDelegate

/** A screen of the user's orders: its view models from the program's factory. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    /**
     * View models that a screen gets with the default factory come from the activity's factory,
     * the same one the activity itself uses.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}

/** The user's orders' pages: actual (in work), completed, rejected (canceled), all. */
class UserOrdersPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The list's order sets the pages' order. The null entry makes the fourth page, which asks the
     * repository with no bid status.
     */
    private val statuses = listOf(UserOrderStatus.IN_WORK, UserOrderStatus.COMPLETED, UserOrderStatus.CANCELED, null)

    override fun getItemCount() = statuses.size

    /**
     * The "status" key must match the one UserOrdersPageFragment reads when its view model is
     * built.
     */
    override fun createFragment(position: Int): Fragment =
        UserOrdersPageFragment().apply { arguments = bundleOf("status" to statuses[position]) }
}

/** What a page shows: its orders, or none yet; whether the load failed. */
data class UserOrdersPageState(val orders: List<OrderModel>? = null, val isLoading: Boolean = false, val hasError: Boolean = false)

/** The user's orders of one bid status (all without one). */
class UserOrdersPageViewModel(private val status: UserOrderStatus?, private val repository: OrdersRepository) : ViewModel() {
    /**
     * A null orders list means nothing has loaded yet, which is not the same as an empty result.
     */
    val state = MutableStateFlow(UserOrdersPageState())

    init {
        // Loading starts as soon as the view model exists, so the fragment never has to ask for
        // the first load.
        load()
    }

    fun load() {
        // isLoading is set before the launch so the pull spinner shows at once. On success a fresh
        // state clears both isLoading and hasError. On failure the old orders stay and hasError is
        // set.
        state.value = state.value.copy(isLoading = true)
        viewModelScope.launch {
            // A null status gives a null bid status, which asks for orders of any status; at most
            // 50 are requested.
            state.value = when (val result = repository.getUserOrders(status?.bidStatus, 50)) {
                is Result.Success -> UserOrdersPageState(result.data.items)
                else -> state.value.copy(isLoading = false, hasError = true)
            }
        }
    }

    /** Builds a page's view model (the program's DI provides it). */
    fun interface Factory {
        /**
         * UserOrdersPageFragment reaches this through WalletApp.userOrdersPageViewModelFactory.
         */
        fun create(status: UserOrderStatus?): UserOrdersPageViewModel
    }
}

/** A page of the user's orders; an order opens its details; a pull loads again. */
class UserOrdersPageFragment : Fragment(R.layout.fragment_recyclerview) {

    /**
     * This factory runs only when the fragment's ViewModelStore has no such view model yet. It
     * reads the status the pager adapter placed in the arguments.
     */
    private val viewModel: UserOrdersPageViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (requireActivity().application as WalletApp)
                .userOrdersPageViewModelFactory.create(requireArguments().getParcelable("status")) as T
        }
    }
    private val formatter = Formatter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's own toolbar is hidden on these pages.
        view.findViewById<View>(R.id.toolbar).isVisible = false
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val empty = view.findViewById<TextView>(R.id.emptyText)
        // Each row is a StringItem, and a tap on it goes to open.
        val adapter = ListDelegationAdapter<List<Any>>(stringItemAdapterDelegate { item -> open(item) })
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        refresh.setOnRefreshListener { viewModel.load() }
        // Collection is tied to the view's lifecycle, so it stops with the view. A new view first
        // receives the state flow's current value.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                refresh.isRefreshing = state.isLoading
                // The row's title is the profession. Its second line is the period, then the
                // non-empty address parts joined by commas: for example, a city, an empty street
                // and a house "5" give "city, 5".
                adapter.items = state.orders.orEmpty().map { order ->
                    val address = listOf(order.address.city, order.address.streetWithType, order.address.house).filter { it.isNotEmpty() }
                    StringItem(order.profession, "${formatter.period(order.startDateTime, order.endDateTime)} · ${address.joinToString(", ")}", order.id)
                }
                // The whole list is replaced on each state, so every row is redrawn.
                adapter.notifyDataSetChanged()
                // The text shows for a loaded empty list or after an error, and stays hidden
                // during the first load, when orders is still null. After a failed reload it shows
                // over the old rows.
                empty.isVisible = state.orders?.isEmpty() == true || state.hasError
                // When both cases apply, the error message wins over the empty message.
                empty.setText(if (state.hasError) R.string.user_orders_error else R.string.user_orders_empty)
            }
        }
    }

    private fun open(item: StringItem) {
        // The order is looked up by the row's id in the current state. If the state no longer
        // holds that order, the tap does nothing.
        val order = viewModel.state.value.orders?.firstOrNull { it.id == item.orderId } ?: return
        // The whole order travels in the arguments, together with a fixed request key string.
        findNavController().navigate(R.id.orderDetailsFragment, bundleOf("order" to order, "requestKey" to "USER_ORDERS_ORDER_DETAILS_REQUEST_KEY"))
    }
}
