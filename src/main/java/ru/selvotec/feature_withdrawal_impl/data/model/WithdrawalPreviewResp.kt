/*
 * Holds a JSON object read by Moshi with four required values (three decimals and a flag) and
 * three nested blocks that may be absent or null.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
internal data class WithdrawalPreviewResp(
	val amount: BigDecimal,
	val commission: BigDecimal,
	@Json(name = "amount_with_commission")
	val amountWithCommission: BigDecimal,
	@Json(name = "has_commission") val hasCommission: Boolean,
	val commissions: CommissionsResp?,
	val limits: LimitsResp?,
	val withdrawn: WithdrawnResp?,
)
