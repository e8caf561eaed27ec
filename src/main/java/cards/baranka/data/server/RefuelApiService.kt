/*
 * Declares the Retrofit endpoints for refuelling: payment accounts, creating, cancelling and
 * listing fuel orders, order details, nearby gas stations and a help video link. Every method
 * sends phone, device_id and customer_id to identify the caller. All arguments travel as URL query
 * parameters, even on the POST calls, which carry no body. Each method only builds a Call, and
 * nothing reaches the server until the caller executes or enqueues it. Retrofit drops a query
 * parameter whose argument is null, so the nullable ones may be left out of the URL.
 */
package cards.baranka.data.server

import cards.baranka.data.dataModels.api.ApiResponseCancelRefuelOrder
import cards.baranka.data.dataModels.api.ApiResponseCreateRefuelOrder
import cards.baranka.data.dataModels.api.ApiResponseGasStationInfo
import cards.baranka.data.dataModels.api.ApiResponseGasStations
import cards.baranka.data.dataModels.api.ApiResponseOrderDetails
import cards.baranka.data.dataModels.api.ApiResponseOrdersHistory
import cards.baranka.data.dataModels.api.ApiResponseRefuelPaymentAccounts
import cards.baranka.data.dataModels.api.ApiResponseVideoLink

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RefuelApiService {

    @GET("refuel/accounts")
    fun getRefuelPaymentAccounts(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?): Call<ApiResponseRefuelPaymentAccounts>

    /**
     * Everything that describes the order goes in the query string, and volume is written as the
     * BigDecimal's text form.
     */
    @POST("refuel/fillup")
    fun createRefuelOrder(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?,
                          @Query("fuel_type_id") fuelTypeId: Long?, @Query("pump_id") pumpId: Long?, @Query("card_id") cardId: Long?,
                          @Query("gas_station_id") gasStationId: Long?,
                          @Query("volume") volume: BigDecimal?
    ): Call<ApiResponseCreateRefuelOrder>

    @POST("refuel/cancel")
    fun cancelRefuelOrder(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?, @Query("id") id: Long?): Call<ApiResponseCancelRefuelOrder>

    /**
     * page is a non-null Long, so unlike the identity parameters it is always present in the
     * request.
     */
    @GET("refuel/refuels")
    fun getOrdersHistory(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?, @Query("page") page: Long): Call<ApiResponseOrdersHistory>

    @GET("refuel/refuel")
    fun getOrderDetails(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?, @Query("id") id: Long?): Call<ApiResponseOrderDetails>

    /**
     * latitude, longitude and radius are primitive doubles, so they are always sent.
     */
    @GET("gasstation/gasstations")
    fun getGasStations(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?, @Query("latitude") latitude: Double, @Query("longitude") longitude: Double, @Query("radius") radius: Double): Call<ApiResponseGasStations>

    @GET("gasstation/gasstation")
    fun getGasStationInfo(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?, @Query("id") id: Long?): Call<ApiResponseGasStationInfo>

    @GET("refuel/help")
    fun getRefuelVideoInstructionLink(@Query("phone") phone: String?, @Query("device_id") deviceId: String?, @Query("customer_id") customerId: String?): Call<ApiResponseVideoLink>

}
