/*
 * Video link answer implementing ApiResponseBase: each accessor returns the constructor value
 * unchanged, so result, error and response may each be null.
 */
package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.ApiVideoLink

class ApiResponseVideoLink(
    private val result: Boolean?,
    private val error: String?,
    private val response: ApiVideoLink?
): ApiResponseBase<ApiVideoLink> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    override fun response(): ApiVideoLink? {
        return response
    }
}
