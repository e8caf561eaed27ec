/*
 * Holds one application record as read from JSON, with required identity, text, amount and
 * creation time, and optional error details, receipt, and source and destination accounts.
 */
package ru.zalsavel.feature_applications_api.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.IconResp
import java.math.BigDecimal
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class ApplicationResp(
    val id: Long,
    val type: String,
    val icon: IconResp,
    val title: String,
    val error: String?,
    @Json(name = "error_reason") val errorReason: String?,
    val receipt: ReceiptResp?,
    val descriptions: String,
    val amount: BigDecimal,
    val theme: String,
    @Json(name = "from") val fromAccount: AccountResp?,
    @Json(name = "to") val toAccount: AccountResp?,
    @Json(name = "created_at") val date: LocalDateTime
) {

    @JsonClass(generateAdapter = true)
    data class AccountResp(
        val icon: IconResp,
        val title: String,
        val description: String
    )

    @JsonClass(generateAdapter = true)
    data class ReceiptResp(
        val key: String,
        val url: String,
        val status: String
    )
}
