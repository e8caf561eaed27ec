/*
 * Request body with a terminal id and a balance id, serialized as terminal_id and balance_id.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AcquiringInitPaymentReq(
    @Json(name = "terminal_id")
    val terminalId: Long,
    @Json(name = "balance_id")
    val balanceId: Long
)
