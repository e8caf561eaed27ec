/*
 * Describes one application entry as received from the server. Keys from, to and created_at map to
 * fromAccount, toAccount and date. error, errorReason, receipt and both accounts may be null;
 * every other field is required.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.time.LocalDateTime
import ru.selvotec.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class ApplicationResp(
    val id: Long,
    val type: String,
    val icon: IconResp,
    val title: String,
    val error: String?,
    @Json(name = "error_reason")
    val errorReason: String?,
    val receipt: ReceiptResp?,
    val descriptions: String,
    val amount: BigDecimal,
    val theme: String,
    @Json(name = "from") val fromAccount: AccountResp?,
    @Json(name = "to") val toAccount: AccountResp?,
    @Json(name = "created_at") val date: LocalDateTime
)
