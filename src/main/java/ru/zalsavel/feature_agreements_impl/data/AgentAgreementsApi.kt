/*
 * Retrofit calls for a company's agent agreements, each suspending until its response arrives,
 * with the company id filling the path.
 */
package ru.zalsavel.feature_agreements_impl.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsSigningReq

/** The company's agent agreements: what they are, and their signing (or refusal). */
internal interface AgentAgreementsApi {
    @GET("api/v1/companies/{companyId}/agreements/agent")
    suspend fun getAgreements(@Path("companyId") companyId: Long): AgreementsInfoResp

    /**
     * Returns no body: success is plain completion, and an HTTP error surfaces as Retrofit's
     * HttpException.
     */
    @POST("api/v1/companies/{companyId}/agreements/sign")
    suspend fun sign(@Path("companyId") companyId: Long, @Body request: AgreementsSigningReq)
}
