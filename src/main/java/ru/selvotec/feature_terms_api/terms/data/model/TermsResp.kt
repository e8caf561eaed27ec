/*
 * Holds one terms document parsed from JSON: a title, a link, and a nullable signed_at value.
 */
package ru.selvotec.feature_terms_api.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResp(
    val title: String,
    val url: String,
    @Json(name = "signed_at")
    val signedAt: String?
)
