/*
 * Distinguishes the two list modes that select the toolbar title.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model

internal class OrdersMenuItem {
    enum class OrdersMenu {
        MY_ORDERS, MY_SCHEDULE
    }
}
