package ru.selvotec.feature_replenishment_impl.data

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** A transfer from one of the user's balances to another (the top-up from a balance). */
internal interface ReplenishmentApi {
    /** `{"amount","target_balance_id"}` → `{"amount"}`: what the target balance receives. */
    @POST("api/v1/balances/{id}/transfer/preview")
    suspend fun getPreview(@Path("id") sourceBalanceId: Long, @Body body: @JvmSuppressWildcards Map<String, Any>): TransferPreviewResp

    /** `{"amount","target_balance_id"}` → `{"message"}` */
    @POST("api/v1/balances/{id}/transfer")
    suspend fun transfer(@Path("id") sourceBalanceId: Long, @Body body: @JvmSuppressWildcards Map<String, Any>): TransferResp
}
