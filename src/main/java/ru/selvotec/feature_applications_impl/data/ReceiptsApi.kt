package ru.selvotec.feature_applications_impl.data

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** An application's tax receipt: why it may be annulled, and its annulment. */
interface ReceiptsApi {
    /** `[{"code","title"}]` */
    @GET("api/v1/receipts/cancel-reasons")
    suspend fun getCancelReasons(): ResponseBody

    /** `{"reason"}` → the receipt as it is now, `{"key","url","status"}`. */
    @POST("api/v1/receipts/{key}/cancel")
    suspend fun cancelReceipt(@Path("key") key: String, @Body body: @JvmSuppressWildcards Map<String, String>): ResponseBody
}
