package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonClass

/**
 * Одна «линия» рефералки.
 */
@JsonClass(generateAdapter = true)
data class LineResp(
    val line: Int,
    val description: String,
    val bonus: BonusAmountResp,
)
