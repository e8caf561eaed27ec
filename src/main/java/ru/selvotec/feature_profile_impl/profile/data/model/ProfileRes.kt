/*
 * Holds one profile read from JSON, with snake_case keys mapped to camelCase properties. Parsing
 * fails unless the first name, last name, id, legal form and phone are present and non-null.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core_data.model.AbilitiesRes

/**
 * With generateAdapter enabled, Moshi pairs this class with ProfileResJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ProfileRes(
    @Json(name = "created_at") val createdAt: String?,
    val email: String?,
    @Json(name = "first_name") val firstName: String,
    val id: Long,
    val inn: String?,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "legal_form") val legalForm: ProfileLegalFormRes,
    @Json(name = "middle_name") val middleName: String?,
    val phone: String,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "need_confirm_documents") val needConfirmDocuments: Boolean?,
    val abilities: AbilitiesRes?,
    val tax: TaxRes?,
)
