package cards.baranka.data.dataModels.api

import cards.baranka.data.dataModels.AuthData

/**
 * Settings the app reads before authorisation; only the agreement text is used.
 */
class ApiResponseAppSettings(
    private val result: Boolean?,
    private val error: String?,
    private val response: AppSettings?
): ApiResponseBase<ApiResponseAppSettings.AppSettings> {
    override fun result(): Boolean? {
        return result
    }

    override fun error(): String? {
        return error
    }

    override fun response(): AppSettings? {
        return response
    }

    class AppSettings(val auth: AuthData)
}
