/*
 * Moshi request body for signing an agreement; only agreementType is required, while the passport
 * and email fields default to null.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementsSigningReq(
    @Json(name = "agreement_type") val agreementType: String,
    @Json(name = "passport_number") val passportNumber: String? = null,
    @Json(name = "passport_issue_date") val passportIssueDate: String? = null,
    val email: String? = null
)
