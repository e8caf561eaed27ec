package ru.selvotec.feature_balances_impl.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A balance's operations (its applications). */
interface BalanceDetailsApi {
    /** `{"items":[application],"meta":{"next_cursor"}}`, the page after [cursor] when given. */
    @GET("api/v1/balances/{id}/applications")
    suspend fun getApplications(@Path("id") balanceId: Long, @Query("cursor") cursor: Long?): ResponseBody
}
