package ru.selvotec.feature_withdrawal_impl.data.model

import gd.f_2
import gd.g_2
import java.math.BigDecimal

/**
 * All four limits are required; a missing key or a JSON null fails parsing.
 */
@g_2(generateAdapter = true)
data class LimitsResp(
    @f_2(name = "max_day")
    val maxDay: BigDecimal,
    @f_2(name = "max_request")
    val maxRequest: BigDecimal,
    @f_2(name = "min_balance")
    val minBalance: BigDecimal,
    @f_2(name = "min_request")
    val minRequest: BigDecimal,
)
