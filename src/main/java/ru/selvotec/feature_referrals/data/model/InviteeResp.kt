/*
 * Moshi response for one invited user; snake_case keys map to camelCase fields, and the
 * expiration, progress and status description fields may be null.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteeResp(
    val name: String,
    @Json(name = "invitation_text") val invitationText: String,
    @Json(name = "expiration_text") val expirationText: String?,
    @Json(name = "progress_percent") val progressPercent: Int?,
    val status: String,
    @Json(name = "status_description") val statusDescription: String?
)
