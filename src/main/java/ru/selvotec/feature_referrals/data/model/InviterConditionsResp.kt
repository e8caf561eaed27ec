/*
 * Moshi response for the inviter's referral conditions: the description is Editor.js rich text
 * wrapped in BlocksWrapper, the progress fields may be null, and is_complete is required.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviterConditionsResp(
    val description: BlocksWrapper,
    @Json(name = "progress_percent") val progressPercent: Int?,
    @Json(name = "progress_text") val progressText: String?,
    @Json(name = "inviter_progress_text") val inviterProgressText: String?,
    @Json(name = "is_complete") val isComplete: Boolean
)
