package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * СУЩНОСТЬ ПРЕДПРОСМОТРА ВЫВОДА — DTO расчёта комиссии и лимитов при запросе вывода.
 */
@JsonClass(generateAdapter = true)
data class WithdrawalPreviewResp(
    val amount: BigDecimal,
    val commission: BigDecimal,
    @Json(name = "amount_with_commission") val amountWithCommission: BigDecimal,
    @Json(name = "has_commission") val hasCommission: Boolean,
    val commissions: CommissionsResp?,
    val limits: LimitsResp?,
    val withdrawn: WithdrawnResp?
)
