/*
 * Holds the orders-history reply and passes through its nullable flag, error text and
 * OrdersHistoryDto without change.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.OrdersHistoryDto

class ApiResponseOrdersHistory(
    private val result: Boolean?,
    private val error: String?,
    private val response: OrdersHistoryDto?
): ApiResponseBase<OrdersHistoryDto> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    /**
     * Null when the reply has no history payload.
     */
    override fun response(): OrdersHistoryDto? {
        return response
    }
}
