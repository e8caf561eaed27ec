package ru.selvotec.feature_companies_impl.companies.data

import retrofit2.http.GET
import retrofit2.http.Path
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp

/** The companies the user works for, and a company's settings (its menu and currency). */
interface CompaniesApi {
    @GET("api/v1/companies")
    suspend fun getCompanies(): List<CompanyResp>

    @GET("api/v1/companies/{companyId}/settings")
    suspend fun getSettings(@Path("companyId") companyId: Long): CompanySettingsResp
}
