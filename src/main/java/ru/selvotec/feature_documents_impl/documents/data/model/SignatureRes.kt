/*
 * Holds one signature record parsed from JSON: id and provider are required, the rest may be null,
 * and two properties map to snake_case keys.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignatureRes(
    val id: String,
    @Json(name = "signed_at")
    val signedAt: String?,
    val status: SigningStatusRes?,
    val provider: SignatureProviderRes,
    val abilities: DocActionAbilitiesRes?,
    @Json(name = "reject_reason")
    val rejectReason: String?,
    val user: UserRes?
)
