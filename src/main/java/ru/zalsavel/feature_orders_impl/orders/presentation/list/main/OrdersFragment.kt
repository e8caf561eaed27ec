/*
 * Shows the user's orders or schedule as one scrolling list that loads more pages, driven by
 * OrdersViewModel in an MVI style. User actions go to the view model: item taps, swipe-to-refresh,
 * scrolling to the end, the map button and the company chooser. The view model sends back states
 * and one-off effects. A ModelWatcher splits each state by field, so only fields that changed
 * touch their views, while effects trigger navigation or an error toast. Results from the detail
 * screens cause a refresh, and state collection runs only between onResume and onPause.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import companytoolbar.CompanyToolbarHelper
import ui.clicks

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.zalsavel.feature_orders_impl.databinding.FragmentOrdersBinding
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem

@AndroidEntryPoint
internal class OrdersFragment : BaseFragment<OrdersViewModel>(R.layout.fragment_orders_wallet2) {

    override val viewModel: OrdersViewModel by viewModels()

    private val binding by viewBinding(FragmentOrdersBinding::bind)

    /**
     * Created with the fragment, not the view, so it outlives each view; the click lambdas read
     * viewModel only when a row is tapped. Each delegate renders one kind of list item, and
     * OrdersListDiffCallback lets the differ compute changes between successive item lists.
     */
    private val listAdapter = AsyncListDifferDelegationAdapter(
        OrdersListDiffCallback,
        headerAdapterDelegate(),
        ordersAdapterDelegates { id -> viewModel.onViewOrderDetailsClicked(id) },
        ordersScheduleAdapterDelegates { id, description -> viewModel.onViewScheduleOrderDetailsClicked(id, description) },
        emptyOrdersAdapterDelegate(),
        loaderAdapterDelegate()
    )

    /**
     * Rebuilt in every onViewCreated before renderModel is called, so it never holds the previous
     * field values of a destroyed view.
     */
    private lateinit var modelWatcher: ModelWatcher<OrdersState>

    @Inject
    lateinit var companyToolbarHelper: CompanyToolbarHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate rather than with the view, so results are still received after
        // view recreation; the bundle is ignored and any result under either key simply reloads
        // the list.
        setFragmentResultListener("ORDERS_SCHEDULE_NEED_REFRESH_KEY") { _, _ ->
            viewModel.onRefresh()
        }

        setFragmentResultListener("ORDERS_ORDER_DETAILS_REQUEST_KEY") { _, _ ->
            viewModel.onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            companyToolbarHelper.init(binding.toolbar)
            companyToolbarHelper.onChooseCompanyClicked = viewModel::onChooseCompanyClicked

            val manager = LinearLayoutManager(requireContext())
            listOrders.adapter = listAdapter
            listOrders.layoutManager = manager
            // Requests the next page once the last item becomes visible
            listOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy > 0 limits this to downward scrolls, so layout passes and upward
                    // scrolling never load. With 20 items, a last visible position of 19 meets 19
                    // >= 19 and triggers a load. It can fire on every further scroll event at the
                    // end, so onLoadMoreOrders may be called repeatedly.
                    if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
                        viewModel.onLoadMoreOrders()
                    }
                }
            })
            // Both decorations look items up by position; getOrNull yields null for positions
            // outside the current list instead of throwing.
            listOrders.addItemDecoration(
                OrdersDividerItemDecoration { position -> listAdapter.items.getOrNull(position) }
            )
            listOrders.addItemDecoration(
                OrdersSpaceItemDecoration { position -> listAdapter.items.getOrNull(position) }
            )

            swipeRefreshLayout.setOnRefreshListener(viewModel::onRefresh)

            fabOrdersMap.clicks(viewModel::onOrdersMapClicked)
        }

        modelWatcher = modelWatcher {
            watch(OrdersState::listItems) { items ->
                listAdapter.items = items
            }
            watch(OrdersState::menuToShow) { menu ->
                binding.toolbar.title = when (menu) {
                    OrdersMenuItem.OrdersMenu.MY_ORDERS -> getString(R.string.profile_orders_tab)
                    OrdersMenuItem.OrdersMenu.MY_SCHEDULE -> getString(R.string.schedule_toolbar_title)
                }
            }
            watch(OrdersState::isRefreshing) { isRefreshing ->
                binding.swipeRefreshLayout.isRefreshing = isRefreshing
            }
            watch(OrdersState::isMapButtonVisible) { isVisible ->
                binding.fabOrdersMap.isVisible = isVisible
            }
        }

        // Tied to viewLifecycleOwner: states go to the watcher and effects to handleSideEffect.
        viewModel.renderModel(
            viewLifecycleOwner,
            onRender = modelWatcher::invoke,
            onEffect = ::handleSideEffect
        )
    }

    override fun onDestroyView() {
        // The adapter is a fragment field, so it is detached here to let the destroyed
        // RecyclerView be released rather than held through the adapter.
        binding.listOrders.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Pairs with onStartCollecting in onResume, so updates are collected only while the screen
        // is in the foreground.
        viewModel.onStopCollecting()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStartCollecting()
    }

    private fun handleSideEffect(effect: OrdersEffect) {
        when (effect) {
            is OrdersEffect.Navigate -> findNavController().navigate(effect.direction)
            OrdersEffect.LoadFailed -> Toast.makeText(requireContext(), R.string.error_no_connection, Toast.LENGTH_LONG).show()
        }
    }
}
