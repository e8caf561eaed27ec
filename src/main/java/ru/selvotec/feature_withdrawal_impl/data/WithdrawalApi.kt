package ru.selvotec.feature_withdrawal_impl.data

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.selvotec.feature_driver_agreement_impl.data.model.WithdrawalAgreementResp
import ru.selvotec.feature_withdrawal_impl.data.model.BannerResp
import ru.selvotec.feature_withdrawal_impl.data.model.WithdrawalPreviewResp
import ru.selvotec.feature_withdrawal_impl.data.model.WithdrawalSettingsResp

/** Withdrawing from a balance. */
internal interface WithdrawalApi {
    /** `{"commissions","limits","withdrawn"}` */
    @GET("api/v1/balances/{id}/withdrawal/settings")
    suspend fun getSettings(@Path("id") balanceId: Long): WithdrawalSettingsResp

    /** `{"amount"}` → `{"amount","commission","amount_with_commission","has_commission","commissions","limits","withdrawn"}` */
    @POST("api/v1/balances/{id}/withdrawal/preview")
    suspend fun getPreview(@Path("id") balanceId: Long, @Body body: @JvmSuppressWildcards Map<String, Any>): WithdrawalPreviewResp

    /** `{"amount","requisite_id"}` → `{"message"}` */
    @POST("api/v1/balances/{id}/withdrawal")
    suspend fun withdraw(@Path("id") balanceId: Long, @Body body: @JvmSuppressWildcards Map<String, Any>): BannerResp

    /** The driver agreement to sign before withdrawing: `{"agreement_link","fields":[{"name","title","type","value","read_only","required"}]}` */
    @GET("api/v1/balances/{id}/withdrawal/agreement")
    suspend fun getAgreement(@Path("id") balanceId: Long): WithdrawalAgreementResp

    /** The agreement signed with its fields' values: `{"fields":{"<name>":"<value>"}}`. */
    @POST("api/v1/balances/{id}/withdrawal/agreement")
    suspend fun signAgreement(@Path("id") balanceId: Long, @Body body: @JvmSuppressWildcards Map<String, Any>): ResponseBody
}
