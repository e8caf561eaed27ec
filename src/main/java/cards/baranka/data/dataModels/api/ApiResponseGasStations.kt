/*
 * Holds the gas-station list reply and returns the flag, error text and GasStationsWrapper exactly
 * as stored, with no checks.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.GasStationsWrapper

class ApiResponseGasStations(
    private val result: Boolean?,
    private val error: String?,
    private val response: GasStationsWrapper?
): ApiResponseBase<GasStationsWrapper> {
    /**
     * May return null, so callers have to handle three states, not two.
     */
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    override fun response(): GasStationsWrapper? {
        return response
    }
}
