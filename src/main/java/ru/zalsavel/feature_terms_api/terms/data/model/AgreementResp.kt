/*
 * Holds one agreement parsed from JSON by a generated Moshi adapter; signedAt reads the nullable
 * signed_at key.
 */
package ru.zalsavel.feature_terms_api.terms.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementResp(

    val id: Long,

    val title: String,

    val url: String,

    @Json(name = "signed_at") val signedAt: String?,

)
