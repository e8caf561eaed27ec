package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Profile payload; every field is required except inn, which may be null or omitted.
 */
@JsonClass(generateAdapter = true)
data class ProfileReq(
    @Json("first_name")
    val firstName: String,

    @Json("last_name")
    val lastName: String,

    @Json("middle_name")
    val middleName: String,

    @Json("phone")
    val phone: String,

    @Json("email")
    val email: String,

    @Json("id")
    val id: Long,

    @Json("inn")
    val inn: String?,
)
