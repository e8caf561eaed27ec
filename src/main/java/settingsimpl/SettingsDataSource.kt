/*
 * Keeps the current company's settings in memory and turns them into the screens' menu model.
 * refreshSettings fetches and stores them and quietly ignores a failure. getSettings serves the
 * stored copy unless it is forced or nothing is stored yet. Otherwise it fetches, stores a success
 * and maps each menu item with its index.
 */
package settingsimpl

import com.squareup.moshi.Moshi
import menu.toModel
import result.RequestResult
import result.Result
import result.requestResultOf
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp
import settings.SettingsModel
import settings.SettingsRepository

/** The current company's settings as the server last gave them (`GET api/v1/companies/<id>/settings`). */
class SettingsDataSource(private val api: CompaniesApi, private val moshi: Moshi, private val prefs: Prefs) : SettingsRepository {

    /**
     * Stays null until a fetch succeeds, and a failed fetch keeps the previous value.
     */
    var settings: CompanySettingsResp? = null
        private set

    override suspend fun refreshSettings() {
        (resultOf(moshi) { api.getSettings(prefs.companyId) } as? Result.Success)?.let { settings = it.data }
    }

    override suspend fun getSettings(forceUpdate: Boolean): RequestResult<SettingsModel> {
        val cached = settings
        // For example, a stored copy with forceUpdate false makes no call, while forceUpdate true
        // always asks the server.
        val result = if (cached != null && !forceUpdate) RequestResult.Success(cached)
        else requestResultOf(moshi) { api.getSettings(prefs.companyId) }.also { if (it is RequestResult.Success) settings = it.data }
        return when (result) {
            is RequestResult.Success -> RequestResult.Success(SettingsModel(result.data.menu.mapIndexed { i, item -> item.toModel(i) }))
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }
    }
}
