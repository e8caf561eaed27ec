package ru.selvotec.feature_companies_impl.companies.data

import retrofit2.http.GET
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp

/** The companies the user works for. */
interface CompaniesApi {
    @GET("api/v1/companies")
    suspend fun getCompanies(): List<CompanyResp>
}
