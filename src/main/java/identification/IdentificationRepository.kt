package identification

import com.squareup.moshi.Moshi
import companies.CompaniesRepository
import currency.CurrencyRepository
import currency.CurrencyResponse
import currency.MenuCurrencyData
import menu.toModel
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.core_domain.model.CurrencyModel
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp

/**
 * The user's companies from the server; the first one becomes the current company when none is. The current
 * company's currency and menu come from its settings.
 */
class IdentificationRepository(
    private val api: CompaniesApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
) : CompaniesRepository, CurrencyRepository {

    private var companies: List<CompanyResp> = emptyList()

    override suspend fun hasCompanies(): Boolean = companies.isNotEmpty()

    override suspend fun fetchCompanies(): Result<Boolean> = when (val result = resultOf(moshi) { api.getCompanies() }) {
        is Result.Success -> {
            companies = result.data
            if (companies.none { it.id == prefs.companyId }) companies.firstOrNull()?.let { prefs.companyId = it.id }
            Result.Success(companies.isNotEmpty())
        }
        is Result.Failure -> result
        Result.Loading -> Result.Loading
    }

    override suspend fun fetchCurrency(forceRefresh: Boolean): Result<MenuCurrencyData> =
        when (val result = resultOf(moshi) { api.getSettings(prefs.companyId) }) {
            is Result.Success -> {
                val currency = result.data.config.currency
                Result.Success(MenuCurrencyData(
                    CurrencyResponse(CurrencyModel(currency.code.orEmpty(), currency.symbol.orEmpty())),
                    result.data.menu.mapIndexed { position, item -> item.toModel(position) },
                ))
            }
            is Result.Failure -> result
            Result.Loading -> Result.Loading
        }
}
