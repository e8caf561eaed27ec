/*
 * Holds the reply to cancelling a refuel order: a nullable success flag, error text and string
 * payload, each returned unchanged.
 */
package cards.baranka.data.dataModels.api

class ApiResponseCancelRefuelOrder(
    private val result: Boolean?,
    private val error: String?,
    private val response: String?
): ApiResponseBase<String> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    override fun response(): String? {
        return response
    }
}
