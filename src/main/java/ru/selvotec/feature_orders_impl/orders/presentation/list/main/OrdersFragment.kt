/*
 * Shows the orders list screen and wires the user's actions to OrdersViewModel. Each view gets a
 * toolbar bound through CompanyToolbarHelper, a RecyclerView driven by a delegation adapter,
 * swipe-to-refresh and a map button, all of which forward to view-model calls. States from the
 * Orbit view model go into a ModelWatcher, which passes each watched part to its handler. Side
 * effects go to handleSideEffect. Fragment results from other screens either reload an order or
 * clear the opened order.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.list.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decorations.HorizontalSpaceDecoration
import decorations.VerticalSpaceDecoration
import emptydelegates.EmptyStateDelegate
import itemdiff.ItemTypeResolver
import loadingdelegates.LoadingDelegates
import menudelegates.footerAdapterDelegate
import menudelegates.ordersMenuAdapterDelegate
import com.badoo.mvicore.ByValueDiff as ItemDiffCallback
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import orderslist.BaseOrbitFragment
import orderslist.EmptyItemDelegate
import orderslist.EmptyItemHandler
import orderslist.ErrorItemDelegate
import orderslist.ErrorItemHandler
import orderslist.LoadingItemDelegate
import orderslist.LoadingItemHandler
import orderslist.OrderItemDelegate
import orderslist.OrderItemHandler
import orderslist.OrdersDividerProvider
import orderslist.OrdersSpacingProvider
import state.OrdersState
import orderslist.PaginationScrollListener
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.feature_orders_impl.databinding.FragmentOrdersBinding
import stringdelegates.stringItemAdapterDelegate
import viewclicks.setClickListener

class OrdersFragment : BaseOrbitFragment(R.layout.fragment_orders) {

    override val viewModel: OrdersViewModel by viewModels()
    private val binding by viewBinding(FragmentOrdersBinding::bind)
    /**
     * Assigned only in onViewCreated, so it holds nothing before the first view exists.
     */
    private lateinit var modelWatcher: ModelWatcher<OrdersState>
    private val toolbarHelper = CompanyToolbarHelper()
    /**
     * Built once per fragment instance, so it outlives each view; onDestroyView detaches it for
     * that reason.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        ItemTypeResolver,
        LoadingDelegates.create(),
        ordersMenuAdapterDelegate { viewModel.handleMenuItemClick(it) },
        stringItemAdapterDelegate { viewModel.handleStringClick(it) },
        footerAdapterDelegate(),
        EmptyStateDelegate.create()
    )

    override fun onPause() {
        // The flag is cleared on every pause; this fragment never sets it back to true itself.
        viewModel.isScreenVisible = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutOrdersToolbar.also {
            toolbarHelper.bind(it)
            toolbarHelper.setClickListeners(
                onNotificationsClick = viewModel::onNotificationsClicked,
                onSelectorClick = viewModel::onChooseCompanyClicked
            )
        }
        binding.rvOrders.also {
            val layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            it.layoutManager = layoutManager
            // The listener gets the same layout manager instance that the list uses.
            it.addOnScrollListener(PaginationScrollListener(layoutManager, this))
            it.addItemDecoration(HorizontalSpaceDecoration(OrdersSpacingProvider(this)))
            it.addItemDecoration(VerticalSpaceDecoration(OrdersDividerProvider(this)))
        }
        // A swipe-to-refresh gesture always triggers a full reload.
        binding.srOrders.setOnRefreshListener {
            viewModel.reload()
        }
        binding.fabOrdersMap.setClickListener(viewModel::onOrdersMapClicked)
        // A new watcher is built for each view with an empty map, so it keeps no previous values
        // from an earlier view. Each Watcher pairs a selector with a handler, and ByValueDiff
        // compares the selected values with equals.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(LoadingItemDelegate, LoadingItemHandler(this), ItemDiffCallback),
                ModelWatcher.Watcher(EmptyItemDelegate, EmptyItemHandler(this), ItemDiffCallback),
                ModelWatcher.Watcher(OrderItemDelegate, OrderItemHandler(this), ItemDiffCallback),
                ModelWatcher.Watcher(ErrorItemDelegate, ErrorItemHandler(this), ItemDiffCallback),
            ),
            HashMap()
        )
        // Bound to viewLifecycleOwner, so states and side effects stop arriving once the view is
        // destroyed.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // Detaching lets the RecyclerView release the long-lived adapter, so the adapter does not
        // keep the destroyed view hierarchy reachable.
        binding.rvOrders.adapter = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both listeners are registered in onCreate, so each is set once per fragment instance.
        // The result bundles are ignored; only the arrival of a result matters.
        setFragmentResultListener("ORDERS_SCHEDULE_NEED_REFRESH_KEY") { _, _ ->
            viewModel.reloadOrder()
        }
        // Any result under this key clears openedOrder.
        setFragmentResultListener("ORDERS_ORDER_DETAILS_REQUEST_KEY") { _, _ ->
            viewModel.openedOrder = null
        }
    }
}
