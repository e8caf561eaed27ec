/*
 * Response holding the order id, read from the order_id field as a string.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AcquiringInitPaymentResp(
    @Json(name = "order_id")
    val orderId: String
)
