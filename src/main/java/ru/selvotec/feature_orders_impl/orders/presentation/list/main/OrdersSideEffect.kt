/*
 * Requests from the orders list to its view. The objects carry no data and are compared by
 * identity. The data classes carry the menu or the order to open.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.list.main

import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem.OrdersMenu

/** What the orders screen asks its view to do. */
sealed class OrdersSideEffect {
    object OpenCompanyChooser : OrdersSideEffect()
    object OpenNotifications : OrdersSideEffect()
    object OpenMap : OrdersSideEffect()
    /**
     * Internal, so only this module can build or match the menu request.
     */
    internal data class OpenMenu(val menu: OrdersMenu) : OrdersSideEffect()
    data class OpenOrder(val order: OrderModel) : OrdersSideEffect()
}
