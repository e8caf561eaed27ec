/*
 * Declares the Retrofit endpoints of the versioned delivery-order API: list orders, read one, and
 * change an order's state with PATCH calls keyed by the id in the path. Three list methods share
 * one path and differ only in the query filter they send.
 */
package cards.baranka.data.server

import cards.baranka.data.dataModels.DeliveryOrderItemDetailed
import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.dataModels.RejectReason

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface ZalsaVelServiceV2 {

    /**
     * order defaults to ORDER, so Kotlin callers get that sort value unless they pass another one.
     */
    @GET("v2/taxi/delivery/orders/")
    fun getAvailableDeliveryOrders(@Query("perPage") perPage: Int, @Query("page") page: Int, @Query("lat") lat: String, @Query("lon")  lon: String, @Query("order") order: String= ORDER): Call<DeliveryOrders>

    /**
     * The parameter named order carries the bounds query value; in the next method it carries ids.
     */
    @GET("v2/taxi/delivery/orders/")
    fun getAvailableDeliveryOrdersForBounds(@Query("perPage") perPage: Int, @Query("page") page: Int, @Query("bounds") order: String): Call<DeliveryOrders>

    @GET("v2/taxi/delivery/orders/")
    fun getAvailableDeliveryOrdersForIds(@Query("perPage") perPage: Int, @Query("page") page: Int, @Query("ids") order: String): Call<DeliveryOrders>

    @GET("v2/taxi/delivery/orders/{id}")
    fun getDeliveryOrderDetails(@Path("id") id: Int): Call<DeliveryOrderItemDetailed>

    @PATCH("v2/taxi/delivery/orders/{id}/accept")
    fun acceptDeliveryOrder(@Path("id") id: Int): Call<DeliveryOrderItemDetailed>

    /**
     * reason is serialized as the request body, and the reply is parsed only as Any.
     */
    @PATCH("v2/taxi/delivery/orders/{id}/reject")
    fun rejectDeliveryOrder(@Path("id") id: Int, @Body reason: RejectReason): Call<Any>

    @PATCH("v2/taxi/delivery/orders/{id}/refuse")
    fun refuseDeliveryOrder(@Path("id") id: Int): Call<Any>

    @PATCH("v2/taxi/delivery/orders/{id}/done")
    fun currentDeliverySubTaskDone(@Path("id") id: Int): Call<DeliveryOrderItemDetailed>

    @GET("v2/taxi/delivery/orders/my")
    fun getDeliveryOrdersMy(): Call<DeliveryOrders>


}
