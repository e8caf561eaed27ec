/*
 * Response body with two required boolean agreement flags, read and written through
 * AgreementsRespJsonAdapter under snake_case JSON keys.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementsResp(
    @Json(name = "is_signed_agent_agreements")
    val isSignedAgentAgreements: Boolean,

    @Json(name = "is_signed_pdn_agreements")
    val isSignedPdnAgreements: Boolean
)
