/*
 * Six required decimal amounts. The JSON key for inProgress is in_progress, and all other keys
 * match the property names.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
internal data class WithdrawnResp(
	val allow: BigDecimal,
	@Json(name = "in_progress") val inProgress: BigDecimal,
	val success: BigDecimal,
	val total: BigDecimal,
	val min: BigDecimal,
	val max: BigDecimal,
)
