/*
 * Profile as returned by the server: person and contact fields, legal form, timestamps kept as
 * strings, and optional abilities and tax data.
 */
package ru.zalsavel.feature_profile_api.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.zalsavel.core_data.model.AbilitiesRes

/**
 * Only firstName, id, lastName, legalForm and phone are required; email is optional here but
 * required in ProfileReq.
 */
@JsonClass(generateAdapter = true)
data class ProfileResp(
    @Json(name = "created_at") val createdAt: String?,
    val email: String?,
    @Json(name = "first_name") val firstName: String,
    val id: Long,
    val inn: String?,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "legal_form")
    val legalForm: LegalFormResp,
    @Json(name = "middle_name") val middleName: String?,
    val phone: String,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "need_confirm_documents") val needConfirmDocuments: Boolean?,
    val abilities: AbilitiesRes?,
    val tax: TaxRes?,
) {
    /**
     * Nested legal form. id and isSelfEmployed are required, and title may be null.
     */
    @JsonClass(generateAdapter = true)
    data class LegalFormResp(
        val id: Long,
        val title: String?,
        @Json(name = "is_self_employed") val isSelfEmployed: Boolean,
    )
}
