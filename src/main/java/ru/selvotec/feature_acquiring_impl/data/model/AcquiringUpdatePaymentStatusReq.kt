/*
 * Request body with an order id sent as order_id and a status string sent under its own name.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcquiringUpdatePaymentStatusReq(
    @Json(name = "order_id")
    val orderId: String,
    val status: String
)
