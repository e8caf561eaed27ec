package ru.selvotec.feature_applications_impl.data.model

import gd.f_2
import gd.g_2
import java.math.BigDecimal
import java.time.LocalDateTime
import ru.selvotec.core.data.entity.IconResp

/**
 * The keys error_reason, from, to and created_at differ from the property names. The other fields
 * use their own names.
 */
@g_2(generateAdapter = true)
data class ApplicationResp(
    val id: Long,
    val type: String,
    val icon: IconResp,
    val title: String,
    val error: String?,
    @f_2(name = "error_reason")
    val errorReason: String?,
    val receipt: ReceiptResp?,
    val descriptions: String,
    val amount: BigDecimal,
    val theme: String,
    @f_2(name = "from") val fromAccount: AccountResp?,
    @f_2(name = "to") val toAccount: AccountResp?,
    @f_2(name = "created_at") val date: LocalDateTime
)
