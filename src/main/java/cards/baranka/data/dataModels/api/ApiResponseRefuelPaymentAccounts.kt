/*
 * Holds the reply listing payment accounts for refuelling and returns the stored flag, error text
 * and accounts wrapper unchanged through ApiResponseBase.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.refuel.RefuelPaymentAccountsWrapper

class ApiResponseRefuelPaymentAccounts(
    private val result: Boolean?,
    private val error: String?,
    private val response: RefuelPaymentAccountsWrapper?
): ApiResponseBase<RefuelPaymentAccountsWrapper> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    /**
     * Null when the reply has no accounts payload.
     */
    override fun response(): RefuelPaymentAccountsWrapper? {
        return response
    }
}
