package companies

import result.Result

/** The user's companies: whether there are any, as last fetched, and fetching them (true: there are). */
interface CompaniesRepository {
    suspend fun hasCompanies(): Boolean
    suspend fun fetchCompanies(): Result<Boolean>
}
