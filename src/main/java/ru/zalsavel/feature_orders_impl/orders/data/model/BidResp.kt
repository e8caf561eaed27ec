package ru.zalsavel.feature_orders_impl.orders.data.model

import jd.Json
import jd.JsonClass

/**
 * order_id is required and must not be null; parsing fails otherwise.
 */
@JsonClass(generateAdapter = true)
data class BidResp(
    @Json(name = "order_id") val orderId: String
)
