/*
 * Request body for a profile: the name, contact, id and optional inn fields, each with its JSON
 * key.
 */
package ru.zalsavel.feature_profile_api.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except inn is required, and the adapter throws when one is null or absent.
 */
@JsonClass(generateAdapter = true)
data class ProfileReq(
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "middle_name") val middleName: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "email") val email: String,
    @Json(name = "id") val id: Long,
    @Json(name = "inn") val inn: String?,
)
