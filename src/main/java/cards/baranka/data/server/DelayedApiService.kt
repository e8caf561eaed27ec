/*
 * Declares a Retrofit endpoint that form-encodes the phone, device, type, card, customer and
 * integer amount fields into a POST to CreateBTicket; the returned Call sends nothing until it is
 * executed or enqueued.
 */
package cards.baranka.data.server

import cards.baranka.data.dataModels.ApiResponseTicket
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DelayedApiService {

    @FormUrlEncoded
    @POST("CreateBTicket")
    fun createBTicket(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("type") type: String,
        @Field("cardId") cardId: String,
        @Field("amount") amount: Int,
        @Field("customerId") customerId: String
    ): Call<ApiResponseTicket>
}
