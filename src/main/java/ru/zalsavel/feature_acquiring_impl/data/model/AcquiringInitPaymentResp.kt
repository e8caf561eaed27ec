/*
 * Response body with one required string, read from the JSON key payment_url.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcquiringInitPaymentResp(
    @Json(name = "payment_url")
    val paymentUrl: String,
)
