/*
 * One page of refuel order history, with the orders in items and the paging data in meta.
 */
package cards.baranka.data.dataModels.refuel

data class OrdersHistoryDto(
    var items: List<RefuelOrderDto>,
    var meta: OrdersHistoryPaginationDto
)
