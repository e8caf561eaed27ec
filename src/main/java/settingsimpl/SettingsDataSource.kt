package settingsimpl

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp
import settings.SettingsRepository

/** The current company's settings as the server last gave them (`GET api/v1/companies/<id>/settings`). */
class SettingsDataSource(private val api: CompaniesApi, private val moshi: Moshi, private val prefs: Prefs) : SettingsRepository {

    var settings: CompanySettingsResp? = null
        private set

    override suspend fun refreshSettings() {
        (resultOf(moshi) { api.getSettings(prefs.companyId) } as? Result.Success)?.let { settings = it.data }
    }
}
