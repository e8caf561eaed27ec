/*
 * Holds the reply for one gas station's details: a success flag, error text and details wrapper,
 * all nullable.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.GasStationDetailsWrapper

class ApiResponseGasStationInfo(
    private val result: Boolean?,
    private val error: String?,
    private val response: GasStationDetailsWrapper?
): ApiResponseBase<GasStationDetailsWrapper> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    /**
     * The station itself is in the wrapper's nullable item field.
     */
    override fun response(): GasStationDetailsWrapper? {
        return response
    }
}
