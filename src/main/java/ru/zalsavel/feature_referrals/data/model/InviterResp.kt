/*
 * Pairs an inviter's line number and conditions with an optional bonus string.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class InviterResp(
    val line: Int,
    val conditions: InviterConditionsResp,
    val bonus: String?,
)
