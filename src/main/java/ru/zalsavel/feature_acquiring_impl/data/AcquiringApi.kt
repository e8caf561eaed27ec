package ru.zalsavel.feature_acquiring_impl.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.zalsavel.feature_acquiring_impl.data.model.AcquiringInitPaymentReq
import ru.zalsavel.feature_acquiring_impl.data.model.AcquiringInitPaymentResp
import ru.zalsavel.feature_acquiring_impl.data.model.AcquiringTerminalInfoResp

/** A card payment into a balance on the acquiring's payment page. */
interface AcquiringApi {
    /** `{"id","key","public_key"}`: the terminal the page pays through. */
    @GET("api/v1/acquiring/terminal")
    suspend fun getTerminalInfo(): AcquiringTerminalInfoResp

    /** `{"terminal_id","balance_id","amount"}` → `{"payment_url"}`: the page that takes the card. */
    @POST("api/v1/acquiring/payments")
    suspend fun initPayment(@Body body: AcquiringInitPaymentReq): AcquiringInitPaymentResp
}
