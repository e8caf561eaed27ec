package ru.selvotec.feature_orders_impl.orders.data

import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.selvotec.core.data.entity.Items
import ru.selvotec.feature_orders_impl.orders.data.model.BidResp
import ru.selvotec.feature_orders_impl.orders.data.model.BidStatResp
import ru.selvotec.feature_orders_impl.orders.data.model.OrderResp

/** The user's orders. */
interface OrdersApi {
    /** `{"bid","canceled","confirmation","in_work","payed"}`, each `{"title","count","statuses"}`. */
    @GET("api/v1/orders/summary")
    suspend fun getSummary(): BidStatResp.SummaryResp

    /** A page (1-based) of the orders of a category: `{"items":[order],"meta":{"last_page","total"}}`. */
    @GET("api/v1/orders")
    suspend fun getOrders(@Query("category") category: String, @Query("page") page: Int, @Query("per_page") perPage: Int): Items<OrderResp>

    /** A response (bid) to an order: `{"order_id"}`. */
    @POST("api/v1/orders/{id}/bids")
    suspend fun createBid(@Path("id") orderId: String): BidResp

    /** A page of the orders the user has a bid in, of a bid status (all when none): the same page as [getOrders]. */
    @GET("api/v1/orders")
    suspend fun getUserOrders(@Query("category") category: String, @Query("bid_status") bidStatus: String?, @Query("page") page: Int,
        @Query("per_page") perPage: Int): Items<OrderResp>

    /** The photo of a bid's work time sheet (multipart `photo`, a JPEG): the order as it now stands. */
    @Multipart
    @POST("api/v1/bids/{id}/work-time-sheet")
    suspend fun sendWorkTimeSheet(@Path("id") bidId: String, @Part photo: MultipartBody.Part): OrderResp
}
