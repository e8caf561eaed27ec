package cards.baranka.presentation.screens.delivery.orderslist.recycler

import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.dataModels.MarkerplaceOffers

/**
 * Matches by id alone; no other fields of the two item types are compared.
 */
fun MarkerplaceOffers.Item.isSame(other: DeliveryOrders.DeliveryOrderItem): Boolean {
    return this.id == other.id
}
