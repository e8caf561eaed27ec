package ru.selvotec.feature_terms_impl.terms.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.selvotec.feature_terms_impl.terms.data.model.AllTermsResp
import ru.selvotec.feature_terms_impl.terms.data.model.AuthTermsResp

/** A company's agreements (signed or not) and its terms of use. */
interface TermsApi {
    @GET("api/v1/terms")
    suspend fun getAuthTerms(): AuthTermsResp

    @GET("api/v1/companies/{companyId}/terms")
    suspend fun getTerms(@Path("companyId") companyId: Long): AllTermsResp

    /** Signs all of the company's agreements. */
    @POST("api/v1/companies/{companyId}/terms/sign")
    suspend fun signTerms(@Path("companyId") companyId: Long)
}
