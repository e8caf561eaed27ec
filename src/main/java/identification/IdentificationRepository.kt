package identification

import com.squareup.moshi.Moshi
import companies.CompaniesRepository
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp

/** The user's companies from the server; the first one becomes the current company when none is. */
class IdentificationRepository(
    private val api: CompaniesApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
) : CompaniesRepository {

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
}
