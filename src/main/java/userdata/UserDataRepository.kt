package userdata

import common.CompanyInfo
import identification.IdentificationRepository

/** The user's own data as the More tab may need it: the current company for its toolbar. */
class UserDataRepository(private val companies: IdentificationRepository) {
    suspend fun currentCompanyInfo(): CompanyInfo? = companies.currentCompanyInfo()
}
