/*
 * Holds what the orders screen draws and the one-off events it reacts to.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

import androidx.navigation.NavDirections
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem

/**
 * listItems mixes the OrdersItems row types in display order; isRefreshing drives the
 * pull-to-refresh spinner.
 */
internal data class OrdersState(
    val listItems: List<Any> = emptyList(),
    val menuToShow: OrdersMenuItem.OrdersMenu = OrdersMenuItem.OrdersMenu.MY_ORDERS,
    val isRefreshing: Boolean = false,
    val isMapButtonVisible: Boolean = true,
)

internal sealed class OrdersEffect {
    /**
     * Carries a destination built by the view model, so the fragment only has to navigate to it.
     */
    data class Navigate(val direction: NavDirections) : OrdersEffect()
    /** The orders could not be loaded. */
    object LoadFailed : OrdersEffect()
}
