package rw

import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory

/** The user's work settings. */
class ContractorSettingsRequest

/** A page (1-based) of the orders of a category. */
data class OrdersRequest(val category: OrdersCategory, val page: Int, val pageSize: Int)
