/*
 * Holds the reply for one order's details; its getters return the stored flag, error text and
 * OrderDetailsItemDto unchanged.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.OrderDetailsItemDto

class ApiResponseOrderDetails(
    private val result: Boolean?,
    private val error: String?,
    private val response: OrderDetailsItemDto?
): ApiResponseBase<OrderDetailsItemDto> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    /**
     * The payload is the order DTO directly, with no item wrapper around it.
     */
    override fun response(): OrderDetailsItemDto? {
        return response
    }
}
