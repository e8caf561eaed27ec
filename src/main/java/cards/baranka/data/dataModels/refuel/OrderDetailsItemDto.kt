/*
 * Envelope whose item field carries one OrderDetails, or null when the response lacks it.
 */
package cards.baranka.data.dataModels.refuel

data class OrderDetailsItemDto(
    val item: OrderDetails?
)
