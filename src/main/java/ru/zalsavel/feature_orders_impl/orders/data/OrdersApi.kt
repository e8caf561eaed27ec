package ru.zalsavel.feature_orders_impl.orders.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalsavel.core.data.entity.Items
import ru.zalsavel.feature_orders_impl.orders.data.model.OrderResp

/** The user's orders at the current company, a page (1-based) at a time. */
interface OrdersApi {
    @GET("api/v1/companies/{companyId}/orders")
    suspend fun getOrders(@Path("companyId") companyId: Long, @Query("page") page: Int): Items<OrderResp>
}
