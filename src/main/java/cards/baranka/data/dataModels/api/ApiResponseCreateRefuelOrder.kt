/*
 * Holds the reply to creating a refuel order and exposes its flag, error text and order wrapper
 * through ApiResponseBase.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.CreateRefuelOrderWrapper

class ApiResponseCreateRefuelOrder(
    private val result: Boolean?,
    private val error: String?,
    private val response: CreateRefuelOrderWrapper?
): ApiResponseBase<CreateRefuelOrderWrapper> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    /**
     * Returns the wrapper as parsed; the order itself sits in the wrapper's nullable item.
     */
    override fun response(): CreateRefuelOrderWrapper? {
        return response
    }
}
