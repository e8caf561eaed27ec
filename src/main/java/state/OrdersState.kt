/*
 * OrdersStateMapper turns an orders summary and orders grouped by category into the row list that
 * OrdersState keeps as its content. When neither input has arrived the list is just the loading
 * row. Otherwise it is always two menu rows, then either an empty-state row or each non-empty
 * category's title followed by one line per order, and finally the footer. Titles and empty text
 * come from the resource provider, and order periods from the formatter.
 */
package state

import adapters.LoadingItem
import base.BaseState
import cards.baranka.R
import common.ResourceProvider
import emptydelegates.EmptyState
import formatting.Formatter
import menudelegates.OrdersFooter
import menudelegates.OrdersMenuRow
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.model.OrdersMenuItem.OrdersMenu
import stringdelegates.StringItem
import summary.OrdersSummary

/** The orders screen: its rows, whether a pull is refreshing it and whether its last load failed. */
data class OrdersState(val base: BaseState, val content: List<Any>, val isRefreshing: Boolean, val hasError: Boolean)

/** The orders screen's rows: its menu, then each category's orders under its title; the loading row until loaded. */
class OrdersStateMapper(private val resources: ResourceProvider, private val formatter: Formatter) {

    fun map(summary: OrdersSummary?, ordersByCategory: Map<OrdersCategory, List<OrderModel>>?): List<Any> {
        // Only when both are null; once either arrives the full list is built and the missing one
        // counts as absent (no count, no categories).
        if (summary == null && ordersByCategory == null) return listOf(LoadingItem)
        return buildList {
            // With no summary yet the count is passed as null, not zero, so the row can show no
            // number.
            add(OrdersMenuRow(OrdersMenu.MY_ORDERS, resources.getString(R.string.orders_menu_my_orders), summary?.count))
            add(OrdersMenuRow(OrdersMenu.MY_SCHEDULE, resources.getString(R.string.orders_menu_my_schedule), null))
            // Categories whose lists are empty are dropped so no title stands alone; a null map
            // gives no categories and leads to the empty-state row.
            val categories = ordersByCategory.orEmpty().filterValues { it.isNotEmpty() }
            if (categories.isEmpty()) add(EmptyState(resources.getString(R.string.orders_empty)))
            categories.forEach { (category, orders) ->
                add(StringItem(resources.getString(category.titleRes())))
                orders.forEach { order ->
                    val address = listOf(order.address.city, order.address.streetWithType, order.address.house).filter { it.isNotEmpty() }
                    // Empty address parts are skipped, so city "Kazan", street "" and house "5"
                    // give "Kazan, 5" rather than "Kazan, , 5"; the order id lets a click find its
                    // order.
                    add(StringItem(order.profession, "${formatter.period(order.startDateTime, order.endDateTime)} · ${address.joinToString(", ")}", order.id))
                }
            }
            // The footer is added in every loaded case, after the empty-state row too.
            add(OrdersFooter)
        }
    }

    /**
     * An expression-bodied when on the enum must cover every constant, so a new category fails to
     * compile until it gets a title; OTHER and ALL share one.
     */
    private fun OrdersCategory.titleRes() = when (this) {
        OrdersCategory.NEED_ACTION -> R.string.orders_category_need_action
        OrdersCategory.PERSONAL -> R.string.orders_category_personal
        OrdersCategory.SUITABLE -> R.string.orders_category_suitable
        OrdersCategory.OTHER, OrdersCategory.ALL -> R.string.orders_category_other
    }
}
