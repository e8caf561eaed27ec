package identification

import com.squareup.moshi.Moshi
import common.CompanyInfo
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
import ru.zalsavel.feature_companies_api.companies.domain.model.CompanyModel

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
    private var loaded = false

    override suspend fun hasCompanies(): Boolean = companies.isNotEmpty()

    override suspend fun fetchCompanies(): Result<Boolean> = when (val result = resultOf(moshi) { api.getCompanies() }) {
        is Result.Success -> {
            companies = result.data
            loaded = true
            if (companies.none { it.id == prefs.companyId }) companies.firstOrNull()?.let { prefs.companyId = it.id }
            Result.Success(companies.isNotEmpty())
        }
        is Result.Failure -> result
        Result.Loading -> Result.Loading
    }

    /**
     * A page (1-based) of the user's companies for the companies screen. The server sends the whole list at once, so
     * it is one page; it is asked again when [force] is set or nothing is loaded yet.
     */
    suspend fun loadCompanyPage(page: Int, force: Boolean): Result<CompaniesPage> {
        if (force || !loaded) {
            when (val result = resultOf(moshi) { api.getCompanies() }) {
                is Result.Success -> { companies = result.data; loaded = true }
                is Result.Failure -> return result
                Result.Loading -> return Result.Loading
            }
        }
        val items = if (page == 1) companies.map { CompanyModel(it.id, it.name, CompanyModel.CompanyTypeModel(it.type.title.orEmpty()), it.isAnonymous) } else emptyList()
        return Result.Success(CompaniesPage(items, totalPages = 1))
    }

    /** Whether the companies screen can ask for another page: until the list is loaded. */
    fun hasMorePages(): Boolean = !loaded

    /** The picked company becomes the current one. */
    fun selectCompany(companyId: Long) {
        prefs.companyId = companyId
    }

    fun currentCompanyId(): Long = prefs.companyId

    /** The current company as the company toolbars show it: its name and type, the chooser when there are others. */
    suspend fun currentCompanyInfo(): CompanyInfo? {
        val companies = (loadCompanyPage(1, false) as? Result.Success)?.data?.items.orEmpty()
        return companies.firstOrNull { it.id == currentCompanyId() }?.let { CompanyInfo(it.title, it.companyType.title, companies.size > 1, true) }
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

/** A page of the user's companies and how many pages there are. */
data class CompaniesPage(val items: List<CompanyModel>, val totalPages: Int)
