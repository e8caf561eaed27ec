/*
 * Response to a bid request, holding the order id from order_id.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BidResp(
    @Json(name = "order_id") val orderId: String,
)
