package ru.selvotec.feature_acquiring_impl.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringInitPaymentReq
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringInitPaymentResp
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringNotificationResp
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringTerminalInfoResp
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringUpdatePaymentStatusReq

/** Card payments into a balance through the acquiring's terminal. */
internal interface AcquiringApi {
    /** `{"id","key","public_key"}`: the terminal the payment form pays through (none: no card payments). */
    @GET("api/v1/acquiring/terminal")
    suspend fun getTerminalInfo(): AcquiringTerminalInfoResp

    /** `{"terminal_id","balance_id"}` → `{"order_id"}`: the order the card payment is made for. */
    @POST("api/v1/acquiring/payments")
    suspend fun initPayment(@Body body: AcquiringInitPaymentReq): AcquiringInitPaymentResp

    /** `{"order_id","status"}` → `{"message"}`: the payment form's answer, told to the server. */
    @POST("api/v1/acquiring/payments/status")
    suspend fun updatePaymentStatus(@Body body: AcquiringUpdatePaymentStatusReq): AcquiringNotificationResp
}
