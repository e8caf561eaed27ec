/*
 * Holds the screen's state, which is only the paginator state; it starts as Empty before any page
 * loads.
 */
package cards.baranka.presentation.screens.delivery.orderslist

import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.presentation.custom_views.Paginator

data class DeliveryOrdersListViewState(val paginatorState: Paginator.State<DeliveryOrders.DeliveryOrderItem> = Paginator.State.Empty)
