/*
 * Terms entry read by a generated Moshi adapter, shaped like AgreementResp but without an id.
 */
package ru.zalsavel.feature_terms_api.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResp(

    val title: String,

    val url: String,

    @Json(name = "signed_at") val signedAt: String?,

)
